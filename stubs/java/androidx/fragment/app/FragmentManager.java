// Stand-in for androidx.fragment's FragmentManager: keeps the registered fragment lifecycle callbacks (in l.b_4).
package androidx.fragment.app;

import com.yandex.metrica.uiaccessor.FragmentLifecycleCallback;

public class FragmentManager {
	public final LifecycleCallbacksDispatcher l = new LifecycleCallbacksDispatcher();

	public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallback callback) {
		for (A_2 holder : l.b_4) {
			if (holder.callback == callback) {
				l.b_4.remove(holder);
				break;
			}
		}
	}
}
