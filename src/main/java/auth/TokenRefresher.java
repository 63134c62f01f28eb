package auth;

import android.os.Handler;

import com.google.android.gms.common.logging.Logger;

/**
 * Runs refreshTask on handler; after a failed refresh it is posted again after delaySeconds.
 */
public class TokenRefresher {
    public static final Logger logger = new Logger("TokenRefresher");
    public final Handler handler;
    public final Runnable refreshTask;
    /**
     * Both are zero until set.
     */
    public long delaySeconds;
    public long nextRefreshTime;

    public TokenRefresher(Handler handler, Runnable refreshTask) {
        this.handler = handler;
        this.refreshTask = refreshTask;
    }
}
