// Stand-in for androidx.fragment's record of a launched request: the id of the fragment that made it and its request code.
package androidx.fragment.app;

public class H_2 {
    public final String a;
    public final int b;

    public H_2(String who, int requestCode) {
        a = who;
        b = requestCode;
    }
}
