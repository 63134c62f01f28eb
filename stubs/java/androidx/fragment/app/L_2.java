// Stand-in for androidx.fragment's FragmentManager implementation.
package androidx.fragment.app;

public class L_2 extends K_2 {
}
