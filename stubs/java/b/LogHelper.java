// Stand-in for Firebase's logging and message helpers: a line behind a prefix under a tag, and a value between two texts.
package b;

import android.util.Log;

public final class LogHelper {
	public static void s(String prefix, String message, String tag) {
		Log.i(tag, prefix + message);
	}

	public static String e(long value, String prefix, String suffix) {
		return prefix + value + suffix;
	}
}
