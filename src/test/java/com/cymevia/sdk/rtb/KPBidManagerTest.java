/*
 * Drives a bid manager's state machine through its web page bridge. The test stands in for the
 * page by calling the JavaScript interface directly, and it reads the scripts the manager
 * evaluates in the shadowed web view. Listener calls land in one shared list: a price for a bid, a
 * code for an error, and "clear" when a bid session ends, so each assertion checks both outcome
 * and order. The paths covered are a won bid, a lost bid closed by the page, an unparsable
 * response, an error reported by the page, and a timeout that fires before the page is ready.
 */
package com.cymevia.sdk.rtb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.cymevia.general.database.AppProperties;
import com.cymevia.general.database.ServerConfigStorage;
import com.cymevia.sdk.KPError;
import com.cymevia.sdk.ads.AdType;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.server.APIManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KPBidManagerTest {
	static final String LINK = "https://bid.example/page.html";
	/**
	 * Copy-on-write, so reading the list while callbacks append to it cannot fail partway through.
	 */
	final List<Object> heard = new CopyOnWriteArrayList<>();
	ShadowWebView page;
	HtmlViewWrapper.PageBridge bridge;

	/** A manager with its web view, and the page's bridge for the test to call in the page's place. */
	KPBidManager manager() throws Exception {
		// Saved first, so the page the manager loads is this link.
		ServerConfigStorage.Companion.getInstance().saveAppProperties(
				new AppProperties(new JSONObject().put("rtb_bidder_html_link", LINK)));
		KPBidManager manager = new KPBidManager(AdType.Interstitial, RuntimeEnvironment.getApplication(),
				new APIManager("1234", "tok"), new KPBidManager.BidManagerListener() {
					public void onBidResponse(KPBidResponse bid) { heard.add(bid.getPrice()); }
					public void onError(KPError error) { heard.add(error.getCode()); }
					public void clearBidSession() { heard.add("clear"); }
				});
		// Reaches private fields by reflection to get the web view the manager built, and then its
		// shadow.
		page = shadowOf((WebView) field(field(manager, "webViewWrapper"), "webView"));
		// This is the object the manager registered under the name KPBridge; calling it plays the
		// page's part.
		bridge = (HtmlViewWrapper.PageBridge) page.getJavascriptInterface("KPBridge");
		// Drops anything heard during construction, so each scenario starts with an empty list.
		heard.clear();
		return manager;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Runs the main looper until the listener has heard the given count or the time is up. */
	void await(int count) throws InterruptedException {
		for (int t = 0; t < 100 && heard.size() < count; t++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The final idle runs tasks posted after the count was reached; await(0) skips the loop
		// and just idles once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsBidsAndConfirms() throws Exception {
		KPBidManager won = manager();
		won.load();
		assertEquals(LINK, page.getLastLoadedUrl());
		// The page reports it is ready, after which the manager must request a bid with its ad
		// type, id and token.
		bridge.onViewReady();
		await(0);
		assertEquals("requestBid({\"adType\":\"Interstitial\",\"publisherId\":\"1234\",\"token\":\"tok\"})",
				page.getLastEvaluatedJavascript());
		bridge.onBidResponse("{\"price\":1.5,\"adm\":\"<b>ad</b>\"}");
		await(1);
		assertTrue(won.isLoaded());
		assertEquals(Arrays.asList(1.5), heard);
		// Only this first confirmWin reaches the page; the later confirmWin and confirmLoss leave
		// the last script unchanged.
		won.confirmWin(1.25);
		assertTrue(won.isWon());
		assertEquals("confirmWin(1.25)", page.getLastEvaluatedJavascript());
		won.confirmWin(1.0);
		won.confirmLoss(2.0, 1);
		assertTrue(won.isClosed());
		assertEquals("confirmWin(1.25)", page.getLastEvaluatedJavascript());
		// Loading after close must report error 100; the two clears before it were heard during
		// the three confirm calls.
		won.load();
		assertEquals(Arrays.asList(1.5, "clear", "clear", 100), heard);

		// A fresh manager; calling manager() replaces page and bridge, so the earlier ones are no
		// longer used.
		KPBidManager lost = manager();
		lost.load();
		bridge.onViewReady();
		bridge.onBidResponse("{\"price\":0.5,\"adm\":\"x\"}");
		await(2);
		// Losing passes the price and the reason code to the page; the bid stays lost until the
		// page ends the session.
		lost.confirmLoss(2.0, 102);
		assertTrue(lost.isLost());
		assertEquals("confirmLoss(2.0,102)", page.getLastEvaluatedJavascript());
		bridge.onFinishBidSession();
		await(3);
		assertTrue(lost.isClosed());
		// Ending the session also destroys the web view.
		assertTrue(page.wasDestroyCalled());
		assertEquals(Arrays.asList(0.5, "clear"), heard);
	}

	@Test
	public void badResponsesErrorsAndTimeoutClose() throws Exception {
		KPBidManager bad = manager();
		bad.load();
		bridge.onViewReady();
		// An unparsable response reports 10400, after which the session is cleared and the view
		// destroyed.
		bridge.onBidResponse("not a bid");
		await(2);
		assertTrue(bad.isClosed());
		assertTrue(page.wasDestroyCalled());
		assertEquals(Arrays.asList(10400, "clear"), heard);

		KPBidManager failed = manager();
		failed.load();
		// An error code from the page reaches the listener unchanged.
		bridge.onBidRequestError(10402);
		await(2);
		assertTrue(failed.isClosed());
		assertEquals(Arrays.asList(10402, "clear"), heard);

		// The timeout armed by load, re-armed to fire at once.
		KPBidManager late = manager();
		late.load();
		// The transition method is private, so it is looked up and invoked reflectively with
		// from-state, to-state and delay.
		Method arm = KPBidManager.class.getDeclaredMethod("transitionBidState",
				KPBidManager.BidState.class, KPBidManager.BidState.class, long.class);
		arm.setAccessible(true);
		arm.invoke(late, KPBidManager.BidState.INITIALIZING, KPBidManager.BidState.INITIALIZED, 0L);
		await(2);
		assertTrue(late.isClosed());
		// The timeout reports the same 10400 code as an unparsable response.
		assertEquals(Arrays.asList(10400, "clear"), heard);
		// A page that becomes ready after the timeout finds the bid closed.
		bridge.onViewReady();
		// Waits for four entries: the late ready call adds 10415 and another clear.
		await(4);
		assertTrue(late.isClosed());
		assertEquals(Arrays.asList(10400, "clear", 10415, "clear"), heard);
	}
}
