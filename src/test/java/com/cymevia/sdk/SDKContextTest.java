/*
 * Checks the SDK context's initialization. Every listener is told the outcome, including one that
 * calls while the request is still pending and one that calls after success. It also covers the
 * failure paths: invalid ids and tokens throw and are also reported to the listener. A failing
 * memory manager reports its message and leaves the context uninitialized. A demo publisher id
 * shows a toast, and credentials that SdkServer does not know are refused. Finally it checks the
 * lookup of SDK types by name.
 */
package com.cymevia.sdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.cymevia.general.MemoryManager;
import com.cymevia.general.database.ServerConfigStorage;
import com.cymevia.sdk.SDKContext.SDKType;
import com.cymevia.sdk.server.APIManager;
import com.cymevia.sdk.server.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKContextTest {
	/**
	 * Records each callback as a string, "ok" for success or the error text for a failure.
	 */
	static final class Listener implements SDKInitializationListener {
		final List<String> heard = new ArrayList<>();
		public void onInitSuccess() { heard.add("ok"); }
		public void onInitError(String error) { heard.add(error); }
	}

	/** Runs the main looper until the server's answer has reached the listener. */
	static void await(List<?> heard) throws InterruptedException {
		// Runs up to 250 rounds of 20 ms, about five seconds, and returns early once anything is
		// heard; callers assert afterwards, so a timeout shows up as an assertion failure.
		for (int t = 0; t < 250 && heard.isEmpty(); t++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void initializesOnceAndTellsEveryListener() throws Exception {
		// The link registered here is what initialization must store in the app properties, as
		// checked below.
		SdkServer.register("1234", "token-1", "https://bid.example/page.html");
		MemoryManager memory = mock(MemoryManager.class);
		SDKContext sdk = new SDKContext(memory);
		APIManager api = new APIManager("1234", "token-1");
		Application app = RuntimeEnvironment.getApplication();
		Listener first = new Listener(), second = new Listener(), late = new Listener();
		sdk.initialize(app, api, first);
		// This call comes before the first finishes: the context is still uninitialized right
		// after it, yet the second listener must also hear success.
		sdk.initialize(app, api, second);
		assertFalse(sdk.isInitialized());
		await(second.heard);
		assertTrue(sdk.isInitialized());
		// No wait follows this call, so after a success it must answer the listener at once.
		sdk.initialize(app, api, late);
		assertEquals(List.of("ok"), first.heard);
		assertEquals(List.of("ok"), second.heard);
		assertEquals(List.of("ok"), late.heard);
		assertEquals("https://bid.example/page.html",
				ServerConfigStorage.Companion.getInstance().loadAppProperties().getRtbBidderHtmlLink());
		// verify without a mode means exactly once, so neither the second pending call nor the
		// late call may reset the session again.
		verify(memory).resetSession();
		ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
		// Destroying an activity must reach the memory manager through the context.
		activity.destroy();
		verify(memory).onActivityDestroyed(activity.get());
	}

	@Test
	public void refusesBadParametersWarnsOfDemoIdsAndNamesTypes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A non-integer id, a null token and a 49-character token must each be rejected.
		String[][] bad = {{"12.5", "t"}, {"1234", null}, {"1234", "x".repeat(49)}};
		SDKContext refusing = new SDKContext(new MemoryManager());
		Listener refused = new Listener();
		for (String[] pair : bad) {
			try {
				refusing.initialize(app, new APIManager(pair[0], pair[1]), refused);
				fail(pair[0] + " " + pair[1]);
			} catch (RuntimeException e) {
				// Each exception message starts with Invalid; the listener also hears each
				// failure, which gives three entries.
				assertTrue(e.getMessage().startsWith("Invalid"));
			}
		}
		assertEquals(3, refused.heard.size());
		assertEquals("SDK init failed: Invalid publisher id! Please check you publisher id..", refused.heard.get(0));
		MemoryManager broken = mock(MemoryManager.class);
		// A reset failure must reach the listener as an error message rather than escape as an
		// exception.
		doThrow(new IllegalStateException("reset failed")).when(broken).resetSession();
		SDKContext failing = new SDKContext(broken);
		Listener told = new Listener();
		failing.initialize(app, new APIManager("1234", "token-1"), told);
		assertEquals(List.of("SDK init failed: reset failed"), told.heard);
		assertFalse(failing.isInitialized());
		// A failure leaves the context open to a retry, and the second call reports its failure
		// again.
		failing.initialize(app, new APIManager("1234", "token-1"), told);
		assertEquals(2, told.heard.size());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Listener listener = new Listener();
		SDKContext sdk = new SDKContext(new MemoryManager());
		// Id 5 with an empty token passes validation and triggers the demo notice toast, but the
		// server still refuses the pair.
		sdk.initialize(activity, new APIManager("5", ""), listener);
		assertEquals("Notice ! You are using Demo PUBLISHER ID ! com.jaldania.tb_island", ShadowToast.getTextOfLatestToast());
		await(listener.heard);
		assertEquals(List.of("SDK init failed: 401 unknown publisher id or token"), listener.heard);
		assertFalse(sdk.isInitialized());

		// Lookup is case-sensitive: "Prado" does not give prado but a different constant.
		assertEquals(SDKType.prado, SDKType.Companion.fromString("prado"));
		assertEquals(SDKType.kidoz, SDKType.Companion.fromString("Prado"));
		assertEquals(List.of("Brightline", "Meadowlane"), SDKType.Companion.getSdkLabels());
	}
}
