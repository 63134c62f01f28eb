// Stand-in for the LevelPlay SDK's init listener.
package com.unity3d.mediation;

public interface LevelPlayInitListener {
	void onInitSuccess(LevelPlayConfiguration configuration);

	void onInitFailed(LevelPlayInitError error);
}
