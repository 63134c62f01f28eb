package store;

import serializer.DocumentSerializer;

public final class RemoteStoreClient {
    public DocumentSerializer serializer;
}
