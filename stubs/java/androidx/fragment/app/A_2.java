// Stand-in for androidx.fragment's FragmentLifecycleCallbacksHolder: one registered callback.
package androidx.fragment.app;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

public final class A_2 {
	public final FragmentLifecycleCallback callback;

	public A_2(FragmentLifecycleCallback callback) {
		this.callback = callback;
	}
}
