// Stand-in for the LevelPlay SDK's init error: its message.
package com.unity3d.mediation;

public final class LevelPlayInitError {
	private final String message;

	public LevelPlayInitError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
