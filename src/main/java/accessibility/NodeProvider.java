/*
 * Answers the platform's accessibility queries for virtual views by asking the TaggedWrapper for a
 * NodeInfo holder and returning the node info inside it. Both node lookup and focus lookup pass
 * through unwrap. Actions skip the holders: they go straight to the wrapper's onCommand, whose
 * result is returned unchanged.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import wrapper.TaggedWrapper;

/**
 * The platform provider that hands each query to the wrapper's holders.
 */
public class NodeProvider extends AccessibilityNodeProvider {
    final TaggedWrapper wrapper;

    public NodeProvider(TaggedWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return unwrap(wrapper.findHolder(virtualViewId));
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        return unwrap(wrapper.lookupHolder(focus));
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return wrapper.onCommand(virtualViewId, action, arguments);
    }

    /**
     * A missing holder gives null, which the platform reads as no such node, or no focus.
     */
    private static AccessibilityNodeInfo unwrap(NodeInfo holder) {
        return holder == null ? null : holder.info;
    }
}
