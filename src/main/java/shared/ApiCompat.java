package shared;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Calls that exist from API 34 on.
 */
public final class ApiCompat {
    /** Lets the receivers see which app sent the broadcast. */
    public static BroadcastOptions prepareOptions(BroadcastOptions options) {
        // Returns the options object, so calls can be chained.
        return options.setShareIdentityEnabled(true);
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        // A null permission lets any receiver get the broadcast.
        context.sendBroadcast(intent, null, options);
    }
}
