/*
 * Holds a TokenRefresher in a final field set at construction.
 */
package shared;

import auth.TokenRefresher;

public class RefreshCallback {
    public final TokenRefresher refresher;

    public RefreshCallback(TokenRefresher refresher) {
        this.refresher = refresher;
    }
}
