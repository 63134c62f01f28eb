// Stand-in for a Firestore document snapshot: its Firestore and the document, null when there is none.
package D4;

import com.google.firebase.firestore.Document;
import com.google.firebase.firestore.FirebaseFirestore;

public final class DocumentSnapshot {
	public final FirebaseFirestore a;
	public final Document c;

	DocumentSnapshot(FirebaseFirestore a, Document c) {
		this.a = a;
		this.c = c;
	}
}
