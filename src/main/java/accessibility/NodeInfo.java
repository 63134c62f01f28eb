/*
 * Holds one platform AccessibilityNodeInfo so that NodeProvider can return it.
 */
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfo {
    public AccessibilityNodeInfo info;
}
