/*
 * Connects to Google Play Billing, loads product details for registered in-app and subscription
 * ids, keeps a verified map of owned purchases, and reports every step to the game as async
 * events. The game registers ids with the add methods and then calls google_iab_init, which builds
 * the client and starts the connection. The setup callback queries details for both product types,
 * and when both replies are in, query_purchases runs. That first purchase query sets ready, posts
 * "ready" and starts a five-minute poll. Price, purchase, consume and ownership calls all return
 * defaults until ready is true. Owned ids are also persisted in a history preference.
 */
package com.jaldania.tb_island;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.yoyogames.runner.RunnerJNILib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * The public google_iab_* methods are the entry points; each result reaches the game as a map with
 * id "IAB" and a status string, posted through RunnerActivity.ViewHandler.
 */
public class gm_IAB extends RunnerSocial
{


/**
 * Null until google_iab_init finds at least one registered id; every user either checks it for
 * null or waits for initialized or ready, which are only set after it is built.
 */
private BillingClient client;  
/**
 * Runs the five-minute purchase poll, scheduled once when ready first turns true.
 */
final Timer time = new Timer();
/**
 * Runs the delayed reconnects requested by google_iab_price_refresh.
 */
final Timer time_connect = new Timer();
/**
 * Registered product ids; they are only accepted before initialized, because the setup callback
 * reads them to build the detail queries.
 */
ArrayList<String> iap_list = new ArrayList<String>();
ArrayList<String> sub_list = new ArrayList<String>();
SharedPreferences pref;
SharedPreferences.Editor editor;
/**
 * In-memory copy of the "hist" preference; a new id is appended and the whole list is rewritten.
 */
ArrayList<String> history_list = new ArrayList<String>();
/**
 * initialized means the client was built and the connection started; connect means the last setup
 * succeeded with no disconnect since; ready means the first purchase query finished; iap_get and
 * subs_get mean that type's details arrived or no id of that type was registered.
 */
Boolean initialized=false;
Boolean connect=false;
Boolean ready=false;
Boolean subs_get=false;
Boolean iap_get=false;
/**
 * Keyed by product id and filled by the detail handlers; entries are overwritten on refresh and
 * never removed.
 */
HashMap<String,ProductDetails> product_map = new HashMap<String,ProductDetails>();
/**
 * Maps the first product id of each verified owned purchase to that purchase, and is replaced
 * whole on every query.
 */
HashMap<String,Purchase> pur_map = new HashMap<String,Purchase>();

private static final String TAG = "yoyo";
/**
 * Every event raised in this class uses this type.
 */
private static final int EVENT_OTHER_WEB_IAP = 66;
private static final int EVENT_OTHER_SOCIAL = 70;

public gm_IAB() {}

/**
 * Records an owned id once in the persisted history, but posts a "History" event on every call,
 * even when the id was already listed.
 */
private void add_to_history(String sku)
{
	// initialized is only set after pref and editor exist, so this guard keeps editor from being
	// used before google_iab_init.
	if(initialized==false) return;
	boolean history=false;
	for(int i=0;i<history_list.size();i++)
	{
		if(history_list.get(i).equals(sku))
		{
			history=true;
			log(sku+": already in history list");
			break;
		}
	}
	if(!history)
	{
		history_list.add(sku);
		if(history_list.size()!=0)
		{
			// Stored as the ArrayList's toString text, e.g. [coins, vip], which google_iab_init
			// and google_iab_get_history read back with JSONArray.
			String format = history_list.toString();   
			editor.putString("hist", format);
			// commit writes synchronously, and its result is not checked.
			editor.commit();
			log(sku+": added to history list");			
		}

	}
	
	// Posted through ViewHandler so the event is raised on that handler's thread, not on the
	// billing or timer thread that reached here.
	RunnerActivity.ViewHandler.post(new Runnable()
	{
		public void run() 
		{
				int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "History");
				RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
		}
	});

}

/**
 * Owned purchases are acknowledged on every poll until isAcknowledged turns true; the response
 * here is not acted on.
 */
private void aknowledged_pur(Purchase pur)
{
	AcknowledgePurchaseParams acknowledgePurchaseParams =
			AcknowledgePurchaseParams.newBuilder()
				.setPurchaseToken( pur.getPurchaseToken())
			.build();
	client.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() 
	{
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) 
		{
		}
	});
}

/**
 * Receives the outcome of launchBillingFlow. On success the list is not read; query_purchases
 * re-fetches both types, so new purchases go through the same verification, acknowledgement and
 * history path as polling. A cancel posts buy_cancel, and any other code, including OK with a null
 * list, posts buy_error.
 */
private PurchasesUpdatedListener updatedListener = new PurchasesUpdatedListener() 
{
	@Override
     public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) 
	 {
		 Log.i(TAG, "onPurchasesUpdated");
	     if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null)
		 {
			 query_purchases();
         }
	     else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED)
		 {
            RunnerActivity.ViewHandler.post(new Runnable()
			{
				public void run() 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "buy_cancel");
					RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
				}
			});			
         } 
	     else 
		 {
            RunnerActivity.ViewHandler.post(new Runnable()
			{
				public void run() 
				{
					int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "buy_error");
					RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
				}
			});
         }
     }
};

/**
 * The billing connection listener, with the two detail handlers that ProductDetailsDispatcher
 * calls.
 */
abstract static class BillingConnectionListener implements BillingClientStateListener
{
abstract void inappDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult);

abstract void subsDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult);
}

/**
 * Handles connection setup and then both detail replies. product_ready runs only once iap_get and
 * subs_get are both true, and that starts the purchase query that makes ready true.
 */
private BillingClientStateListener clientStateListener = new BillingConnectionListener() 
	{
			void inappDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult) 
			{
				// Success is judged by queryResult. An empty product list leaves iap_get false, so
				// the subscription handler will not call product_ready either until a later
				// reconnect returns products.
				if(queryResult.getResponseCode() == BillingResponseCode.OK && queryProductDetailsResult != null) 
				{
					for (ProductDetails details : queryProductDetailsResult.getProductDetailsList()) 
					{
						log("innap details: "+details.getProductId());
						log(details.toString());
						product_map.put(details.getProductId(), details);
						// The flag is set and checked once per item, so once subs_get is true
						// every remaining item calls product_ready again, and one reply can start
						// several purchase queries.
						iap_get = true;
						if(subs_get)
							product_ready();
					}
				} else 
				{
					log("Failed to fetch product details: " + billingResult.getDebugMessage());
				}
			}
			// Mirrors inappDetailsReceived for subscriptions, setting subs_get and waiting on
			// iap_get.
			void subsDetailsReceived(BillingResult billingResult, BillingResult queryResult, QueryProductDetailsResult queryProductDetailsResult) 
			{
				if(queryResult.getResponseCode() == BillingResponseCode.OK && queryProductDetailsResult != null) 
				{
					for (ProductDetails details : queryProductDetailsResult.getProductDetailsList()) 
					{
						log("subs details: "+details.getProductId());
						log(details.toString());
						product_map.put(details.getProductId(), details);
						subs_get = true;
						if(iap_get)
							product_ready();
					}
				} else 
				{
					log("Failed to fetch product details: " + billingResult.getDebugMessage());
				}
			}
		
	@Override
	public void onBillingServiceDisconnected() 
	{
		log("connect fail");
		// With connect false, query_purchases returns at once, which also silences onResume and
		// the poll timer until a later setup succeeds.
		connect = false;
	}
	
	@Override
	public void onBillingSetupFinished(BillingResult billingResult) 
	{
		int responseCode = billingResult.getResponseCode();
        // Only OK proceeds; any other code leaves connect and the flags as they were, and nothing
        // is queried.
        if (responseCode == BillingResponseCode.OK) 
		{
			log("billing connect successful");
			connect = true;
			ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
			for(int i=0;i<iap_list.size();i++)
			{
				QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
						.setProductId(iap_list.get(i))
						.setProductType(BillingClient.ProductType.INAPP) // Use SUBS for subscriptions
						.build();
				productList.add(product);
			}
			// An empty list counts as already loaded, so the other type's reply alone can reach
			// product_ready. For example, with two subscriptions and no in-app ids, iap_get is set
			// here and the first subscription detail starts the purchase query.
			if(iap_list.size()==0)
				iap_get=true;
			else 
			{
				QueryProductDetailsParams skuInappDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
				// The third argument is 0 for this in-app query and 1 for the subscription query
				// below.
				client.queryProductDetailsAsync(skuInappDetailsParams, new ProductDetailsDispatcher(this, billingResult, 0));
			}
			ArrayList<QueryProductDetailsParams.Product> subsProductList = new ArrayList<>();
			for(int i=0;i<sub_list.size();i++)
			{
				QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
						.setProductId(sub_list.get(i))
						.setProductType(BillingClient.ProductType.SUBS) // Use SUBS for subscriptions
						.build();
				subsProductList.add(product);
			}
			if(sub_list.size()==0)
				subs_get=true;
			else
			{
				QueryProductDetailsParams skuSubsDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(subsProductList).build();
				client.queryProductDetailsAsync(skuSubsDetailsParams, new ProductDetailsDispatcher(this, billingResult, 1));
			}
        }
	}
 };

/**
 * Returns the stored purchase of the first id, in sub_list order, that google_iab_is_purchased
 * reports as owned, or null. Because that check needs ready, nothing is found before the first
 * purchase query.
 */
private Purchase findActiveSubscription() 
{
	for (String id : sub_list) 
	{
		if (google_iab_is_purchased(id)==1) 
		{
			return pur_map.get(id);
		}
	}
	return null;
}

/**
 * Returns the first offer's token, or "" when the product has no subscription offers, as with
 * in-app products.
 */
private String getOfferToken(ProductDetails details)
{
	if((details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty())) 
	{
		return details.getSubscriptionOfferDetails().get(0).getOfferToken();
	}
	return "";
}

private boolean isSubscription(ProductDetails details)
{		 
	return BillingClient.ProductType.SUBS.equals(details.getProductType());
}

private void log(String msg)
{
	Log.v(TAG, "IAB: " + msg);
}

private void product_ready()
{
	log("product ready info");
	query_purchases();
}

/**
 * Fetches owned in-app purchases and then, inside that callback, owned subscriptions, collecting
 * both in plist. The subscription step therefore always sees the in-app results before pur_map is
 * rebuilt.
 */
private void query_purchases()
{
	// Returns before init, and while disconnected, so callers such as onResume and the timer can
	// call it at any time.
	if(initialized==false) return;
	if(connect==false) return;

    PurchasesResponseListener inappListener = new PurchasesResponseListener() 
	{
		@Override
		public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) 
		{
			 if (client.isReady()) 
			 {					
				log("BILLING READY TO USE" );
			 } 
			 else 
			 { 
				log("Billing dont ready to use" );
			}
			ArrayList<Purchase> plist = new ArrayList<Purchase>();
			log("PURCHASE ARRAY : "+purchases.toString());
			// A failed in-app query adds nothing, but the subscription query still runs.
			if (billingResult.getResponseCode() == BillingResponseCode.OK)
			{
				for (Purchase purchase : purchases)
				{
					plist.add(purchase);
				}
			}
			PurchasesResponseListener subsListener = new PurchasesResponseListener() 
			{
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) 
			{
				log("PURCHASE ARRAY1 : "+purchases.toString());
					if (billingResult.getResponseCode() == BillingResponseCode.OK)
					{
						for (Purchase purchase : purchases)
						{
							 plist.add(purchase);
						}
					}							
					HashMap<String,Purchase> hash_pur = new HashMap<String,Purchase>();
					for(Purchase pur : plist)
					{
						log("plist sub = "+pur.getOriginalJson() );
						// Pending purchases, and entries that billing_security.verifyPurchase
						// rejects, are left out of the new map, so they read as not owned.
						if(pur.getPurchaseState()==Purchase.PurchaseState.PURCHASED && billing_security.verifyPurchase(pur.getOriginalJson(), pur.getSignature()))
						{
							if(pur.isAcknowledged()==false)
								aknowledged_pur(pur);
							log("add product to purchase "+pur.getSkus().get(0) );
							add_to_history(pur.getSkus().get(0));
							// Keyed only by the first product id; a purchase with several ids is
							// reachable only through the first.
							hash_pur.put(pur.getSkus().get(0), pur);
						}
					}
					log("Update purchases");
					RunnerActivity.ViewHandler.post(new Runnable()
					{
						public void run() 
						{
								int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "update_purchases");
								RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
						}
					});
					// Replaced whole, so an item that was consumed or is no longer returned
					// vanishes from ownership on this pass.
					pur_map = hash_pur;
					// ready flips only once; later passes post only update_purchases.
					if(ready==false)
					{
						log("ready  purchases");
						ready = true;
						RunnerActivity.ViewHandler.post(new Runnable()
						{
								public void run() 
								{
									int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
									RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
									RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "ready");
									RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 
								}
						});
						// The first run comes 300000 ms (5*60*1000) after ready, then every 300000
						// ms on the Timer's own thread.
						time.schedule(new TimerTask() 
						{
							@Override
							public void run() 
							{
								log("Timer update_purchases ");
								query_purchases();							
							}
						}, 5*60*1000,5*60*1000);
					}               
				}
			};
			client.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
					.setProductType(BillingClient.ProductType.SUBS)
					.build(), subsListener);
			}
		};
	client.queryPurchasesAsync(
		QueryPurchasesParams.newBuilder()
			.setProductType(BillingClient.ProductType.INAPP)
			.build(), inappListener);
}

/**
 * Returns 1.0 when the id is added, or 0.0 after initialization or for a duplicate. The setup
 * callback reads the list, so ids must be added before google_iab_init.
 */
public double google_iab_add_innap(String name)
{
	log("add product innap : "+name);
	if(initialized)
	{
		log(" initialized add iap failed already initialized: "+name);
		return 0.0;
	}
	if(iap_list.contains(name))
	{
		log("iap: "+name+" already exist in list");
		return 0.0;
	}
	iap_list.add(name);
	return 1.0;
}


/**
 * Follows the same rules as google_iab_add_innap, for subscription ids.
 */
public double google_iab_add_sub(String name)
{
	log("add product sub: "+name);
	if(initialized)
	{
		log(" initialized add sub failed already initialized: "+name);
		return 0.0;
	}
	if(sub_list.contains(name))
	{
		log("sub: "+name+" already exist in list");
		return 0.0;
	}
	sub_list.add(name);
	return 1.0;
}

/**
 * Consumes each registered in-app id found in pur_map. Each completion posts consume "successful"
 * and re-runs query_purchases, so n owned items lead to n purchase queries.
 */
public void google_iab_all_consume_debug()
{
	if(ready==false) return;
	for(int i=0;i<iap_list.size();i++)
	{
		Purchase p = pur_map.get(iap_list.get(i));
		if(p!=null)
		{
			String purchaseToken = p.getPurchaseToken();
			ConsumeParams consumeParams =ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
			ConsumeResponseListener listener = new ConsumeResponseListener() 
			{
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken_back) 
			{

					RunnerActivity.ViewHandler.post(new Runnable()
					{
						public void run() 
						{
								int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "consume");
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", "successful");
								RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
						}
					});
					query_purchases();
				}
			};
			client.consumeAsync(consumeParams, listener);
		}
	}
}

/**
 * Returns 0.0 with no event before ready. It returns 0.0 with a consume "fail" event for an id not
 * registered as in-app or not currently owned. Otherwise it returns 1.0 once the request is sent,
 * and the outcome arrives later as an event.
 */
public double google_iab_consume(String name)
{
	if(ready==false) return 0.0;
	if(iap_list.contains(name)==false)
	{
		log("its not innap or product not exist in list");
		RunnerActivity.ViewHandler.post(new Runnable()
		{
			public void run() 
			{
					int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "consume");
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", "fail");
					RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
			}
		});
		return 0.0;
	}
	Purchase p = pur_map.get(name);
	if(p!=null)
	{
		String purchaseToken = p.getPurchaseToken();
		ConsumeParams consumeParams =ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
		ConsumeResponseListener listener = new ConsumeResponseListener() 
		{
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken_back) 
			{
				// The event is posted without reading billingResult; query_purchases then rebuilds
				// pur_map from what the store reports.
				RunnerActivity.ViewHandler.post(new Runnable()
				{
					public void run() 
					{
							int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
							RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
							RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "consume");
							RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", "successful");
							RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
					}
				});
				query_purchases();
			}
		};
		client.consumeAsync(consumeParams, listener);
		return 1.0;
	}
	RunnerActivity.ViewHandler.post(new Runnable()
	{
		public void run() 
		{
				int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "consume");
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", "fail");
				RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
		}
	});
	return 0.0;
}

/**
 * Keeps only the ASCII uppercase letters of the formatted price, so "4.99 EUR" becomes "EUR".
 * Before ready it returns "USD".
 */
public String google_iab_get_code(String name)
{
	if(ready==false) return "USD";
	String price = google_iab_get_price(name);
	String pure_price="";
	try
	{
		for(int i=0;i<price.length();i++)
		{		
			if("QWERTYUIOPASDFGHJKLZXCVBNM".contains(""+price.charAt(i)))
			{
				pure_price=pure_price+price.charAt(i);
			}
		}
		return pure_price;
	} 
	catch(Exception e)
	{
		return "USD";
	}
}

/**
 * Returns 1.0 if the name is in the persisted "hist" array. It returns 0.0 before ready, when the
 * name is absent, or when the stored text fails to parse. It reads preferences, not history_list.
 */
public double google_iab_get_history(String name)
{
	try
	{
		if(ready==false) return 0.0;
		String mSerObj = pref.getString("hist", "");
		JSONArray jsonArray = new JSONArray(mSerObj);
		for(int i = 0; i < jsonArray.length(); i++)	
		{
			if(jsonArray.get(i).equals(name))
			{
				return 1.0;
			}
		}
		return 0.0;
	}
	catch(Exception e)
	{	}
	return  0.0;
}

/**
 * Converts micros to units with two decimals plus the currency code, using Locale.US so the
 * separator is a dot: 4990000 micros in EUR gives "4.99 EUR". Subscriptions use the first pricing
 * phase of the first offer, and a one-time offer overrides that when present. A product with
 * neither gives "0.0 USD".
 */
public String google_iab_get_price(String name)
{
	if(ready==false) return "0.0";
	try 
	{
		ProductDetails details = product_map.get(name);
		String formattedPrice = "0.0 USD";
		if((details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty())) 	
		{

			List<ProductDetails.PricingPhase> priceList = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
			if (!priceList.isEmpty()) 
			{
				formattedPrice = String.format(Locale.US, "%.2f %s", (priceList.get(0).getPriceAmountMicros()) / 1000000.0, priceList.get(0).getPriceCurrencyCode());
			}
		}
		ProductDetails.OneTimePurchaseOfferDetails inappDetails = details.getOneTimePurchaseOfferDetails();
		if (inappDetails != null) 
		{
			formattedPrice = String.format(Locale.US, "%.2f %s", (inappDetails.getPriceAmountMicros()) / 1000000.0, inappDetails.getPriceCurrencyCode());
		}
		return  formattedPrice;
	}
	catch(Exception e)
	{
		log(e.getMessage().toString());
	}
	return "0.0";
}

/**
 * Computes the price the same way as google_iab_get_price, including the first pricing phase of
 * the first offer.
 */
public String google_iab_get_price_intro(String name)
{
	if(ready==false) return "0.0";
	try 
	{
		ProductDetails details = product_map.get(name);
		String formattedPrice = "0.0 USD";
		if((details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty())) 	
		{

			List<ProductDetails.PricingPhase> priceList = details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList();
			if (!priceList.isEmpty()) 
			{
				formattedPrice = String.format(Locale.US, "%.2f %s", (priceList.get(0).getPriceAmountMicros()) / 1000000.0, priceList.get(0).getPriceCurrencyCode());
			}
		}
		ProductDetails.OneTimePurchaseOfferDetails inappDetails = details.getOneTimePurchaseOfferDetails();
		if (inappDetails != null) 
		{
			formattedPrice = String.format(Locale.US, "%.2f %s", (inappDetails.getPriceAmountMicros()) / 1000000.0, inappDetails.getPriceCurrencyCode());
		}
		return  formattedPrice;
	}
	catch(Exception e)
	{
		log(e.getMessage().toString());
	}
	return "0.0";
}

/**
 * The parameter is never read. Preferences and history are loaded on each call, before the
 * initialized check.
 */
public void google_iab_init(String else_para_not_used)
{
	pref = RunnerActivity.CurrentActivity.getSharedPreferences("Billing_history", Context.MODE_PRIVATE);
	editor = pref.edit();	
	try
	{
		// With no stored history the default is a JSON object rather than an array, so JSONArray
		// throws, the error is logged and history_list stays empty.
		String mSerObj = pref.getString("hist", "{}");
		JSONArray jsonArray = new JSONArray(mSerObj);
		for(int i = 0; i < jsonArray.length(); i++)	
		{
			history_list.add(jsonArray.getString(i));
		}		
	}
	catch(Exception e)
	{
		log("fail history: "+e.toString());
	}
	
	RunnerActivity.ViewHandler.post(new Runnable()
	{
		public void run() 
		{
			int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "IAB");                  				       
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "status", "History");
			RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex,EVENT_OTHER_WEB_IAP); 			   
		}
	});
	if(initialized)
	{
		log("Already initialized");
		return;
	}
	// Nothing is built when no ids were registered; initialized stays false, so ids can still be
	// added and init called again.
	if(!iap_list.isEmpty() || !sub_list.isEmpty())
	{
		// Pending one-time purchases are enabled, but query_purchases keeps only PURCHASED
		// entries, so a pending purchase reads as not owned until it completes.
		PendingPurchasesParams pen = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
		client = BillingClient.newBuilder(RunnerActivity.CurrentActivity)
		.setListener(updatedListener)
		.enablePendingPurchases(pen)
		.enableAutoServiceReconnection()
		.build();
		// startConnection runs on a new thread, and setup completes later in clientStateListener.
		new Thread() 
		{  
			public void run() 
			{
				client.startConnection(clientStateListener);
				log("start initialization billing");
			}
		}.start();
		// Set right after starting the thread, before setup finishes, so new ids are refused from
		// here on even if the connection fails.
		initialized=true;
		return;
	}
	log("Product list is empty");
}

/**
 * Returns 1.0 only for an id in pur_map in PURCHASED state, which pur_map entries always are, and
 * 0.0 before ready.
 */
public double google_iab_is_purchased(String name)
{
	if(ready==false) return 0.0;
	Purchase p = pur_map.get(name);
	if(p!=null)
	{
		if(p.getPurchaseState()==Purchase.PurchaseState.PURCHASED)
		{
			log("product purchase : "+p.getSkus().get(0));
			return 1.0;
		}
	}
	return 0.0;
}

/**
 * After 5000 ms on time_connect's thread, reconnects. The setup callback then re-queries all
 * details into product_map, and with both flags already true, each detail item runs the purchase
 * query again. Does nothing without a client.
 */
public void google_iab_price_refresh()
{
	if(client!=null)
	{
		time_connect.schedule(new TimerTask() {
					@Override
					public void run() {
						client.startConnection(clientStateListener);
					}
		}, 5000);
	}
}

/**
 * Needs ready and stored details, and unknown ids are logged and ignored. The result arrives
 * through updatedListener.
 */
public void google_iab_purchase(String name)
{
	if(ready==false) return;
	ProductDetails details = product_map.get(name);
	if(details==null)
	{
		log("product : "+name+" not initialized");
		return;
	}
	log("buy product : "+name);
	List<ProductDetailsParams> productDetailsParamsList;
	ProductDetailsParams.Builder paramsBuilder = ProductDetailsParams.newBuilder().setProductDetails(details);
	// Subscriptions need an offer token, so the first offer's token is used.
	if(isSubscription(details)) 
	{
		  productDetailsParamsList = Collections.singletonList(
			  paramsBuilder.setOfferToken(getOfferToken(details)).build());
	} 
	else 
	{
		productDetailsParamsList = Collections.singletonList(paramsBuilder.build());
	}
	BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList);
	if (isSubscription(details)) 
	{
		  // If any subscription in sub_list is owned, its token is passed as the old purchase, so
		  // the flow replaces that subscription instead of adding a second one.
		  Purchase activeSubscription = findActiveSubscription();
		  if (activeSubscription != null) 
		  {
			log("Upgrading from: " + activeSubscription.getOriginalJson());
			BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldPurchaseToken(activeSubscription.getPurchaseToken()).build();
			  flowParamsBuilder.setSubscriptionUpdateParams(updateParams);
		  }
	}
	BillingFlowParams params = flowParamsBuilder.build();
	// Only the launch response code is logged; a failed launch posts no event.
	log("Billing response: " + client.launchBillingFlow(RunnerActivity.CurrentActivity, params).getResponseCode());

}

/**
 * Re-reads owned purchases each time the activity resumes; query_purchases returns at once before
 * init or while disconnected.
 */
@Override
public void onResume() 
{
	log("PURCHASE RESUME");
	query_purchases();
}

}
