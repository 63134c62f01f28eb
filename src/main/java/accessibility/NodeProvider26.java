/*
 * Adds nothing to NodeProvider; it builds the same provider around a wrapper.
 */
package accessibility;

import wrapper.TaggedWrapper;

public class NodeProvider26 extends NodeProvider {
    public NodeProvider26(TaggedWrapper wrapper) {
        super(wrapper);
    }
}
