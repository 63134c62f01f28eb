// Stand-in for the LevelPlay SDK's ad load or show error: its message.
package com.unity3d.mediation;

public final class LevelPlayAdError {
	private final String message;

	public LevelPlayAdError(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message;
	}
}
