/*
 * Drives an interstitial event handler through visibility changes and checks two behaviours of its
 * shared controller. With kind 0, a true change calls the viewable callback and makes the
 * container's view visible, and it never ticks the dwell counter. With other kinds, each true
 * change adds one tick to the counter the handlers share. A dwell is reported to the tracker on
 * every fifth tick, but only once the session state, its ad session and the tracker all exist.
 */
package ads.interstitial;

import static org.junit.Assert.*;

import android.view.View;

import events.EventTracker;
import session.AdSession;
import state.SessionState;
import store.RemoteStoreClient;
import tracking.DwellCounter;
import tv.superawesome.sdk.publisher.SAInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialEventHandlerTest {
	/**
	 * Counts calls to the viewable callback; JUnit builds a fresh instance for each test, so the
	 * count starts at zero.
	 */
	int viewable;

	@Test
	public void revealsTheViewOnceViewable() {
		InterstitialController controller = new InterstitialController(() -> viewable++, new DwellCounter());
		InterstitialEventHandler handler = new InterstitialEventHandler(controller, 0);
		// No container is set yet, so this shows the callback still fires when there is no view to
		// show.
		handler.onStateChanged(true);
		assertEquals(1, viewable);
		View view = new View(RuntimeEnvironment.getApplication());
		view.setVisibility(View.INVISIBLE);
		controller.container = new SAInterstitialAd(view);
		// A false change leaves the view hidden and does not call the callback.
		handler.onStateChanged(false);
		assertEquals(View.INVISIBLE, view.getVisibility());
		handler.onStateChanged(true);
		assertEquals(2, viewable);
		assertEquals(View.VISIBLE, view.getVisibility());
		// Kind 0 never ticks the dwell counter.
		assertEquals(0, controller.dwellCounter.ticks);
	}

	@Test
	public void reportsDwellEveryFifthTickWithASession() {
		DwellCounter counter = new DwellCounter();
		InterstitialController controller = new InterstitialController(() -> viewable++, counter);
		// Handlers of different kinds share one controller and therefore one counter.
		InterstitialEventHandler first = new InterstitialEventHandler(controller, 1), second = new InterstitialEventHandler(controller, 7);
		// Ticks 1 to 5 happen before any session exists, so the fifth tick has nowhere to report.
		for (int i = 0; i < 5; i++) first.onStateChanged(true);
		counter.sessionState = new SessionState(new RemoteStoreClient());
		for (int i = 0; i < 5; i++) second.onStateChanged(true);
		AdSession session = new AdSession();
		counter.sessionState.client.adSession = session;
		for (int i = 0; i < 5; i++) first.onStateChanged(true);
		session.tracker = new EventTracker();
		// The tracker is attached after tick 15; ticks 16 to 19 are not multiples of five, so
		// nothing reports yet.
		for (int i = 0; i < 4; i++) second.onStateChanged(true);
		// A false change adds no tick: 5 + 5 + 5 + 4 gives 19.
		first.onStateChanged(false);
		assertEquals(19, counter.ticks);
		assertEquals(0, session.tracker.dwellReports);
		// Tick 20 is the first fifth tick that finds the whole session chain in place.
		first.onStateChanged(true);
		assertEquals(1, session.tracker.dwellReports);
		// Ticks 21 to 30 include 25 and 30, which brings the reports to three.
		for (int i = 0; i < 10; i++) second.onStateChanged(true);
		assertEquals(3, session.tracker.dwellReports);
		assertEquals(30, counter.ticks);
		assertEquals(0, viewable);
	}
}
