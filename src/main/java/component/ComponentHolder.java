/*
 * Holds one Component in a final field set at construction.
 */
package component;

public class ComponentHolder {
    public final Component component;

    public ComponentHolder(Component component) {
        this.component = component;
    }
}
