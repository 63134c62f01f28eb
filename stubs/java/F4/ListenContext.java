// Stand-in for a Firestore query listener: the key it listens to and the listener its snapshots go to.
package F4;

public final class ListenContext {
	final ResourceKey a;
	final EventWrapper c;

	public ListenContext(ResourceKey a, ListenOptions options, EventWrapper c) {
		this.a = a;
		this.c = c;
	}
}
