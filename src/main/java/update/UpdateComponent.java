/*
 * Holds one ContextHolder, which is fixed at construction and exposed as a public final field.
 */
package update;

import app.ContextHolder;

public class UpdateComponent {
    public final ContextHolder contextHolder;

    public UpdateComponent(ContextHolder contextHolder) {
        this.contextHolder = contextHolder;
    }
}
