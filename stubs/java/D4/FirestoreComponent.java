// Stand-in for Firestore's component: the Firestore instances by database, and the documents, queue and callback executor they are made with.
package D4;

import V3.LocalStoreState;
import android.os.Handler;
import android.os.Looper;
import com.google.firebase.firestore.FirebaseFirestore;
import j1.TaskExecutor;
import M4.ExecutorHolder;

import java.util.HashMap;
import java.util.Map;

public final class FirestoreComponent {
	public final Map<String, FirebaseFirestore> a = new HashMap<>();
	public final LocalStoreState b;
	public final Map<String, Map<String, Object>> c = new HashMap<>();
	public final String d = "(default)";
	public final TaskExecutor e = new TaskExecutor(new Handler(Looper.getMainLooper())::post);
	public final TaskExecutor f = ExecutorHolder.b;

	public FirestoreComponent(LocalStoreState app) {
		b = app;
	}
}
