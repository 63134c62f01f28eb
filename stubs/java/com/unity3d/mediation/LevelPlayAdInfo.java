// Stand-in for the LevelPlay SDK's ad info handed to the ad listeners.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
}
