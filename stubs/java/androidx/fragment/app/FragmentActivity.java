// Stand-in for androidx.fragment's FragmentActivity: an Activity with its own FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	private final FragmentManager fragmentManager = new FragmentManager();

	public FragmentManager getSupportFragmentManager() {
		return fragmentManager;
	}
}
