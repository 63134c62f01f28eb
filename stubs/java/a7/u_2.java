// Stand-in for Play Core's internal logger: writes "<tag> : <message>" lines under the PlayCore tag.
package a7;

import android.util.Log;

import java.util.Locale;

public final class u_2 {
	public final String b_4;

	public u_2(String tag) {
		b_4 = tag;
	}

	public void e(String format, Object[] args) {
		if (Log.isLoggable("PlayCore", 4)) Log.i("PlayCore", g(b_4, format, args));
	}

	public static String g(String tag, String format, Object[] args) {
		return tag + " : " + String.format(Locale.US, format, args);
	}
}
