// Stand-in for the LevelPlay SDK's configuration handed to a successful init.
package com.unity3d.mediation;

public final class LevelPlayConfiguration {
}
