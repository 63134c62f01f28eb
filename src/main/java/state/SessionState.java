/*
 * Holds a RemoteStoreClient in a final field set at construction.
 */
package state;

import store.RemoteStoreClient;

public final class SessionState {
    public final RemoteStoreClient client;

    public SessionState(RemoteStoreClient client) {
        this.client = client;
    }
}
