/*
 * Holds the owner object passed to its constructor in a final field.
 */
package shared;

public class AnalyticsComponent {
    public final Object a_5;

    public AnalyticsComponent(Object owner) {
        this.a_5 = owner;
    }
}
