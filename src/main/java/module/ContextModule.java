/*
 * Holds a Context in a final field set at construction.
 */
package module;

import android.content.Context;

public class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
