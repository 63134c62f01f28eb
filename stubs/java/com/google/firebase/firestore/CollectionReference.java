// Stand-in for a Firestore collection: names its documents by id.
package com.google.firebase.firestore;

import D4.DocumentReference;
import F4.ResourceKey;

public final class CollectionReference {
	private final FirebaseFirestore firestore;
	private final String path;

	CollectionReference(FirebaseFirestore firestore, String path) {
		this.firestore = firestore;
		this.path = path;
	}

	public DocumentReference a(String id) {
		return new DocumentReference(ResourceKey.a(path + "/" + id), firestore);
	}
}
