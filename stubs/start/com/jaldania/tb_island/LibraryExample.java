// Example of the library code beside the extensions: uses each part once as its caller would, under
// Robolectric, and prints what comes back. Run: mvn -q test -Dtest=LibraryExample
package com.jaldania.tb_island;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.cymevia.general.MemoryManager;
import com.cymevia.sdk.KPError;
import com.cymevia.sdk.SDKContext;
import com.cymevia.sdk.SDKInitializationListener;
import com.cymevia.sdk.ads.AdType;
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper;
import com.cymevia.sdk.rtb.KPBidManager;
import com.cymevia.sdk.rtb.KPBidResponse;
import com.cymevia.sdk.server.APIManager;
import com.cymevia.sdk.server.SdkServer;
import com.google.protobuf.CodedOutputStream;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ads.interstitial.InterstitialController;
import ads.interstitial.InterstitialEventHandler;
import app.runner.DocumentLoadTask;
import app.runner.LocalStoreState;
import app.runner.TargetData;
import app.runner.TargetRegistry;
import app.runner.TargetStore;
import shared.RefreshCallback;
import errors.RetryableException;
import auth.TokenRefresher;
import model.DocumentKey;
import model.MutableDocument;
import serializer.DocumentSerializer;
import store.RemoteStoreClient;
import tracking.DwellCounter;
import trimming.TrimmingStrategy;
import tv.superawesome.sdk.publisher.SAInterstitialAd;
import wrapper.TaggedWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		// The main thread (this one) is blocked for 2.5 s inside an enter/exit span.
		FreezeGuard guard = new FreezeGuard(1, 10, () -> System.out.println("freeze: warn"),
				() -> System.out.println("freeze: critical"), () -> System.out.println("freeze: normal"),
				new Handler(Looper.getMainLooper()));
		guard.enter();
		Thread.sleep(2500);
		guard.exit();
		// Under Robolectric, tasks posted to the main looper run only when it is idled, as here.
		shadowOf(Looper.getMainLooper()).idle();
		guard.shutdown();
		System.out.println("GMLANR: " + Arrays.toString(new GMLANR("gml_Object_player_Step_0:12\ngml_Script_move").getStackTrace()));

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		DisplayCutoutHelper.setLayoutInDisplayCutoutMode(params, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
		System.out.println("cutout mode: " + params.layoutInDisplayCutoutMode);

		RemoteStoreClient client = new RemoteStoreClient();
		client.serializer = new DocumentSerializer();
		HashMap<DocumentKey, MutableDocument> documents = new HashMap<>();
		new DocumentLoadTask(client, document("saves/slot1"), 1700000000, 0, null, documents).run();
		new DocumentLoadTask(client, document("saves/slot2"), 1700000060, 0, null, documents).run();
		documents.values().forEach(doc -> System.out.println("document: " + doc.key.path + " read at " + doc.readTime.timestamp.seconds));

		// A store target with one document is released.
		TargetStore targets = new TargetStore();
		LocalStoreState local = new LocalStoreState(new TargetRegistry(targets));
		local.targetDataMap.put(7, new TargetData(7, 3));
		local.targetKeys.put(7, "saves");
		local.targetReferences.keys.put(7, List.of(new DocumentKey("saves/slot1")));
		targets.targets.put(7, local.targetDataMap.get(7));
		new app.runner.TaskDispatcher(local, 7, 0).run();
		System.out.println("targets left after release: " + targets.targets.size());

		View ad = new View(app);
		ad.setVisibility(View.INVISIBLE);
		InterstitialController controller = new InterstitialController(() -> System.out.println("interstitial: viewable"), new DwellCounter());
		controller.container = new SAInterstitialAd(ad);
		new InterstitialEventHandler(controller, 0).onStateChanged(true);
		System.out.println("interstitial visible: " + (ad.getVisibility() == View.VISIBLE));

		SdkServer.register("1234", "token-1", "https://bid.example/page.html");
		APIManager api = new APIManager("1234", "token-1");
		SDKContext sdk = new SDKContext(new MemoryManager());
		sdk.initialize(app, api, new SDKInitializationListener() {
			public void onInitSuccess() { System.out.println("SDK: initialised"); }
			public void onInitError(String error) { System.out.println("SDK: " + error); }
		});
		// Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so that
		// posts from other threads run.
		for (int t = 0; t < 250 && !sdk.isInitialized(); t++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		KPBidManager bids = new KPBidManager(AdType.Interstitial, app, api, new KPBidManager.BidManagerListener() {
			public void onBidResponse(KPBidResponse bid) { System.out.println("bid: price " + bid.getPrice()); }
			public void onError(KPError error) { System.out.println("bid error: " + error.getCode()); }
			public void clearBidSession() {}
		});
		bids.load();
		// No script runs in the bidder page here, so the example makes the page's calls on its bridge.
		Object page = field(field(bids, "webViewWrapper"), "webView");
		HtmlViewWrapper.PageBridge bridge = (HtmlViewWrapper.PageBridge) shadowOf((WebView) page).getJavascriptInterface("KPBridge");
		bridge.onViewReady();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("page asked: " + shadowOf((WebView) page).getLastEvaluatedJavascript());
		bridge.onBidResponse("{\"price\":1.5,\"adm\":\"<b>ad</b>\"}");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("bid loaded: " + bids.isLoaded());

		StackTraceElement[] frames = new StackTraceElement[1500];
		for (int i = 0; i < frames.length; i++) frames[i] = new StackTraceElement("Game", "step" + i, "Game.java", i);
		System.out.println("trace of 1500 frames trimmed to " + new crashlytics.TaskDispatcher(new TrimmingStrategy[] {f -> f}).trimStackTrace(frames).length);

		// Each failed token refresh schedules the next one later.
		TokenRefresher refresher = new TokenRefresher(new Handler(Looper.getMainLooper()), () -> {});
		TaggedWrapper refresh = new TaggedWrapper(new RefreshCallback(refresher));
		for (int i = 0; i < 7; i++) {
			refresh.onFailure(new RetryableException("offline"));
			System.out.print((i == 0 ? "token refresh delays (s): " : ", ") + refresher.delaySeconds + (i == 6 ? "\n" : ""));
		}
	}

	/** A document message: field 1 is its name. */
	static byte[] document(String name) throws Exception {
		// computeStringSize counts the tag, the length prefix and the UTF-8 bytes, so the array is
		// filled exactly.
		byte[] bytes = new byte[CodedOutputStream.computeStringSize(1, name)];
		CodedOutputStream.newInstance(bytes).writeString(1, name);
		return bytes;
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the object's own class, not inherited
		// ones; setAccessible lets private ones be read.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
