// Stand-in for Cloud Firestore (no registry serves it): a client over documents kept in memory.
package com.google.firebase.firestore;

import A2.RemoteStoreClient;
import V3.LocalStoreState;
import j1.TaskExecutor;

import java.util.Map;

public final class FirebaseFirestore {
	public final RemoteStoreClient i;
	private final String database;

	private FirebaseFirestore(String database, RemoteStoreClient client) {
		this.database = database;
		i = client;
	}

	/** A Firestore of the given database over the app's documents; its client works on the queue and completes writes on callbacks. */
	public static FirebaseFirestore b(Map<String, Map<String, Object>> documents, LocalStoreState app, String database, TaskExecutor queue, TaskExecutor callbacks) {
		return new FirebaseFirestore(database, new RemoteStoreClient(documents, queue, callbacks));
	}

	/** The players' collection. */
	public CollectionReference a() {
		return new CollectionReference(this, database + "/users");
	}
}
