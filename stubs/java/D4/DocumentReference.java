// Stand-in for a Firestore document reference: its key and its Firestore.
package D4;

import F4.ResourceKey;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Map;

public final class DocumentReference {
	public final ResourceKey a;
	public final FirebaseFirestore b;

	public DocumentReference(ResourceKey a, FirebaseFirestore b) {
		this.a = a;
		this.b = b;
	}

	/** Replaces the document with the given fields. */
	public Task<Void> a(Map<String, Object> data) {
		return b.i.a(a, data);
	}
}
