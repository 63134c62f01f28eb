// Stand-in for AppMetrica's uiaccessor FragmentLifecycleCallback: the callback registered for one activity's fragments.
package com.yandex.metrica.uiaccessor;

import android.app.Activity;

import uiaccess.FragmentListener;

public final class FragmentLifecycleCallback {
	public FragmentLifecycleCallback(FragmentListener listener, Activity activity) {
	}
}
