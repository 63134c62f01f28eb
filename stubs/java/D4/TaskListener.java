// Stand-in for the listeners of Firestore's document get: kind 1 makes the document it is given a DocumentSnapshot of the reference and hands it on; kind 0 removes the registration and completes the get's task with it.
package D4;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.Document;

public final class TaskListener {
	private final int kind;
	private final Object a;
	private final Object b;

	public TaskListener(int kind, Object a, Object b) {
		this.kind = kind;
		this.a = a;
		this.b = b;
	}

	@SuppressWarnings("unchecked")
	public void a(Object value) {
		if (kind == 1) {
			((TaskListener) b).a(new DocumentSnapshot(((DocumentReference) a).b, (Document) value));
		} else {
			((TaskCompletionSource<ListenTrigger>) b).getTask().getResult().a();
			((TaskCompletionSource<DocumentSnapshot>) a).setResult((DocumentSnapshot) value);
		}
	}
}
