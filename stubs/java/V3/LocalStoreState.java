// Stand-in for FirebaseApp: the default app, handing out its Firestore and Remote Config components by class.
package V3;

import D4.FirestoreComponent;
import W4.RemoteConfigComponent;

import java.util.HashMap;
import java.util.Map;

public final class LocalStoreState {
	private static LocalStoreState instance;
	private final Map<Class<?>, Object> components = new HashMap<>();

	private LocalStoreState() {
		components.put(FirestoreComponent.class, new FirestoreComponent(this));
		components.put(RemoteConfigComponent.class, new RemoteConfigComponent());
	}

	public static synchronized LocalStoreState d() {
		// Created on demand; FirebaseApp throws when uninitialized.
		if (instance == null) instance = new LocalStoreState();
		return instance;
	}

	public Object b(Class<?> type) {
		return components.get(type);
	}
}
