/*
 * Drives gm_IAB against a mocked BillingClient, with the test playing the store's side by hand: it
 * answers the connection, the product and purchase queries and the purchase updates. It then
 * checks prices, ownership, the launch of a purchase and the order of the status events.
 */
package com.jaldania.tb_island;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.*;
import com.yoyogames.runner.RunnerJNILib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

/** gm_IAB through the real billing library, with Mockito answering for the store (unpaid but for gold). */
@RunWith(RobolectricTestRunner.class)
public class GmIabTest {
	/**
	 * Every mocked store answer carries a result built here from just a response code.
	 */
	static BillingResult result(int code) {
		return BillingResult.newBuilder().setResponseCode(code).build();
	}

	/**
	 * ProductDetails has no public constructor, so the JSON one is called by reflection; the
	 * listener gets the result at once, on the calling thread.
	 */
	static Object details(ProductDetailsResponseListener listener, String json) throws Exception {
		Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
		c.setAccessible(true);
		listener.onProductDetailsResponse(result(OK), QueryProductDetailsResult.create(List.of(c.newInstance(json)), List.of()));
		return null;
	}

	@Test
	public void storeJob() throws Exception {
		BillingClient client = mock(BillingClient.class);
		BillingClient.Builder builder = mock(BillingClient.Builder.class, RETURNS_SELF);
		// The second argument is the signature billing_security checks against the JSON.
		Purchase gold = new Purchase("{'productId':'gold','purchaseState':0,'purchaseToken':'t'}", "c2ln");
		List<Purchase> owned = new ArrayList<>(List.of(gold));
		try (MockedStatic<BillingClient> billing = mockStatic(BillingClient.class);
				MockedStatic<billing_security> check = mockStatic(billing_security.class, CALLS_REAL_METHODS)) {
			billing.when(() -> BillingClient.newBuilder(any())).thenReturn(builder);
			when(builder.build()).thenReturn(client);
			doAnswer(a -> details(a.getArgument(1), "{'productId':'gold','type':'inapp','oneTimePurchaseOfferDetails':{'priceAmountMicros':4990000,'priceCurrencyCode':'EUR'}}"))
				.doAnswer(a -> details(a.getArgument(1), "{'productId':'vip','type':'subs','subscriptionOfferDetails':[{'offerIdToken':'v','pricingPhases':[{'priceAmountMicros':990000,'priceCurrencyCode':'USD'}]}]}"))
				.when(client).queryProductDetailsAsync(any(), any());
			// The first purchase query gets gold and empties the list, so every later query
			// answers with no purchases.
			doAnswer(a -> {
				List<Purchase> list = new ArrayList<>(owned);
				owned.clear();
				a.<PurchasesResponseListener>getArgument(1).onQueryPurchasesResponse(result(OK), list);
				return null;
			}).when(client).queryPurchasesAsync(any(QueryPurchasesParams.class), any());
			when(client.launchBillingFlow(any(), any())).thenReturn(result(OK));

			Runner.start();
			gm_IAB iab = Runner.ext("gm_IAB");
			// A product id can be added once; the repeat returns 0.
			assertEquals(1, iab.google_iab_add_innap("gold"), 0);
			assertEquals(0, iab.google_iab_add_innap("gold"), 0);
			assertEquals(1, iab.google_iab_add_sub("vip"), 0);
			iab.google_iab_init("");
			// After init, new products are refused.
			assertEquals(0, iab.google_iab_add_innap("late"), 0);
			// The store answers the connection on the main thread, as the library delivers it.
			ArgumentCaptor<BillingClientStateListener> connection = ArgumentCaptor.forClass(BillingClientStateListener.class);
			// The timeout lets init reach startConnection off the test thread, up to 5 s.
			verify(client, timeout(5000)).startConnection(connection.capture());
			connection.getValue().onBillingSetupFinished(result(OK));
			// 4990000 micros give "4.99 EUR"; vip's intro price of 990000 micros gives "0.99 USD".
			assertEquals("4.99 EUR", iab.google_iab_get_price("gold"));
			assertEquals("0.99 USD", iab.google_iab_get_price_intro("vip"));
			assertEquals("EUR", iab.google_iab_get_code("gold"));
			// gold is reported bought, but its signature cannot pass the check: not owned, no history.
			check.verify(() -> billing_security.verifyPurchase(gold.getOriginalJson(), "c2ln"));
			assertEquals(0, iab.google_iab_is_purchased("gold"), 0);
			assertEquals(0, iab.google_iab_get_history("gold"), 0);
			verify(client, never()).acknowledgePurchase(any(), any());

			// An id never added launches no billing flow.
			iab.google_iab_purchase("nope");
			verify(client, never()).launchBillingFlow(any(), any());
			iab.google_iab_purchase("gold");
			verify(client).launchBillingFlow(same(RunnerActivity.CurrentActivity), any());
			ArgumentCaptor<PurchasesUpdatedListener> updates = ArgumentCaptor.forClass(PurchasesUpdatedListener.class);
			verify(builder).setListener(updates.capture());
			// The listener captured from the builder gets the outcomes: USER_CANCELED is reported
			// as buy_cancel, ERROR as buy_error.
			updates.getValue().onPurchasesUpdated(result(USER_CANCELED), null);
			updates.getValue().onPurchasesUpdated(result(ERROR), null);
			// Neither product is owned, so both consumes return 0 and report consume fail.
			assertEquals(0, iab.google_iab_consume("vip"), 0);
			assertEquals(0, iab.google_iab_consume("gold"), 0);
			// Idling the main looper first lets any events posted there land before the list is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			List<Object> statuses = new ArrayList<>();
			for (java.util.Map<String, Object> e : RunnerJNILib.events) if (e.containsKey("status")) statuses.add(e.get("status") + (e.containsKey("result") ? " " + e.get("result") : ""));
			// Only events with a status are kept, with the result appended where one is given.
			assertEquals(List.of("History", "update_purchases", "ready", "buy_cancel", "buy_error", "consume fail", "consume fail"), statuses);

			iab.google_iab_price_refresh();
			// A price refresh reconnects, so startConnection is seen a second time within 7 s.
			verify(client, timeout(7000).times(2)).startConnection(any());
		}
	}
}
