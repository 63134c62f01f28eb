// Stand-in for androidx.fragment's Fragment: the permission results it is handed; a plain fragment ignores them.
package androidx.fragment.app;

public class Fragment {
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
