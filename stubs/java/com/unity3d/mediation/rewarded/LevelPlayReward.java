// Stand-in for the LevelPlay SDK's reward handed to onAdRewarded.
package com.unity3d.mediation.rewarded;

public final class LevelPlayReward {
}
