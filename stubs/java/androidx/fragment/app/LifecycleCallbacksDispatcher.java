// Stand-in for androidx.fragment's FragmentLifecycleCallbacksDispatcher: the list of registered callback holders.
package androidx.fragment.app;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LifecycleCallbacksDispatcher {
	public final CopyOnWriteArrayList<A_2> b_4 = new CopyOnWriteArrayList<>();
}
