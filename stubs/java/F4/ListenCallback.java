// Stand-in for the task that starts a Firestore listen on the queue (kind 1, the only one used): the engine hands the listen its snapshot.
package F4;

public final class ListenCallback implements Runnable {
	private final QueryEngine engine;
	private final ListenContext listen;

	public ListenCallback(QueryEngine engine, ListenContext listen, int kind) {
		this.engine = engine;
		this.listen = listen;
	}

	@Override
	public void run() {
		engine.a(listen);
	}
}
