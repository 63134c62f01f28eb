// Stand-in for Play Core's AppUpdateManager.
package k3;

public interface b_2 {
}
