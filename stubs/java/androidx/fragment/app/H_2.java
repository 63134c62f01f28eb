// Stand-in for androidx.fragment's record of a launched request: the id of the fragment that made it.
package androidx.fragment.app;

public class H_2 {
    public final String a;

    public H_2(String who) {
        a = who;
    }
}
