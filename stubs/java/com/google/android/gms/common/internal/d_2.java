// Stand-in for the Crashlytics SDK's middle-out stack trace trimming (d_2(14).f keeps both ends of a trace).
package com.google.android.gms.common.internal;

public final class d_2 {
	public d_2(int kind) {
	}

	/** Keeps the first 512 and the last 512 frames of a longer trace. */
	public StackTraceElement[] f(StackTraceElement[] frames) {
		if (frames.length <= 1024) return frames;
		StackTraceElement[] trimmed = new StackTraceElement[1024];
		System.arraycopy(frames, 0, trimmed, 0, 512);
		System.arraycopy(frames, frames.length - 512, trimmed, 512, 512);
		return trimmed;
	}
}
