// Stand-in for AppMetrica's uiaccessor FragmentLifecycleCallback: the callback registered for one activity's fragments.
package com.yandex.metrica.uiaccessor;

import android.app.Activity;

import java.lang.ref.WeakReference;

import uiaccess.FragmentListener;

public final class FragmentLifecycleCallback {
	public final FragmentListener listener;
	public final WeakReference<Activity> activity;

	public FragmentLifecycleCallback(FragmentListener listener, Activity activity) {
		this.listener = listener;
		this.activity = new WeakReference<>(activity);
	}
}
