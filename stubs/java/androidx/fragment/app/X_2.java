// Stand-in for androidx.fragment's fragment store: the active fragments by id.
package androidx.fragment.app;

import java.util.HashMap;

public class X_2 {
    public final HashMap<String, Object> active = new HashMap<>();

    public Object q(String who) {
        return active.get(who);
    }

    /** Drops the ids whose fragment is gone. */
    public void a() {
        active.values().removeIf(fragment -> fragment == null);
    }
}
