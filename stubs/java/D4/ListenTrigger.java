// Stand-in for a Firestore listener registration: removing it mutes the listener.
package D4;

import F4.EventWrapper;
import F4.ListenContext;
import F4.QueryEngine;

public final class ListenTrigger {
	private final EventWrapper listener;

	/** The engine keeps no listens past the first snapshot, so only the listener is kept. */
	public ListenTrigger(EventWrapper listener, QueryEngine engine, ListenContext listen) {
		this.listener = listener;
	}

	public void a() {
		listener.b();
	}
}
