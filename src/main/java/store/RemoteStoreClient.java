/*
 * Holds mutable serializer and ad session references, each null until set.
 */
package store;

import serializer.DocumentSerializer;
import session.AdSession;

public final class RemoteStoreClient {
    public DocumentSerializer serializer;
    public AdSession adSession;
}
