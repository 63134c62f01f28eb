// Stand-in for androidx.fragment's FragmentManager: its launched requests, oldest first, and its fragment store.
package androidx.fragment.app;

import java.util.ArrayDeque;

public abstract class K_2 {
    public final ArrayDeque<H_2> C = new ArrayDeque<>();
    public final X_2 c = new X_2();
}
