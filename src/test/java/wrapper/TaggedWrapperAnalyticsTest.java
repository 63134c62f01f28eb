/*
 * Tests TaggedWrapper as the analytics glue for deferred deep links, session tracking and consent
 * encoding, with a zzic service built on the test application. A 200 response with a JSON body
 * whose deeplink resolves to an activity is stored in the deferred-link prefs, logged as a
 * campaign event and broadcast. The rejection test checks that several other responses leave no
 * link, log and broadcast behind. Sessions are driven by updateSession and checkForeground against
 * the last active time. Consent is rendered as a five-character code.
 */
package wrapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzoc;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shared.ConsentSource;

@RunWith(RobolectricTestRunner.class)
public class TaggedWrapperAnalyticsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final zzic service = new zzic(app);
	private final SharedPreferences links = app.getSharedPreferences("google.analytics.deferred.deeplink.prefs", 0);

	private void respond(int code, IOException e, String body) {
		// A null body stays null rather than becoming an empty array.
		new TaggedWrapper(service, 0).onDeferredDeepLinkResponse(code, e, body == null ? null : body.getBytes());
	}

	@Test
	public void deferredDeepLinkIsStoredAndBroadcast() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = app.getPackageName();
		info.activityInfo.name = "Level";
		// The link must resolve to an activity for the VIEW intent, since an unresolvable link is
		// dropped.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")), info);
		respond(200, null, "{\"deeplink\":\"game://level/3\",\"gclid\":\"g1\",\"gad_source\":\"5\",\"timestamp\":1.5}");
		assertEquals("game://level/3", links.getString("deeplink", null));
		// The timestamp is kept as the raw long bits of the double, so it is read back with
		// longBitsToDouble and 1.5 round-trips exactly.
		assertEquals(1.5, Double.longBitsToDouble(links.getLong("timestamp", 0)), 0);
		assertTrue(service.e.deepLinkRetrieved.get());
		String cmp = service.m.logged.get(0);
		// The campaign event carries gclid and gad_source from the JSON plus _cis=ddp, and no
		// gbraid because the response had none.
		assertTrue(cmp, cmp.startsWith("auto _cmp ") && cmp.contains("gclid=g1") && cmp.contains("gad_source=5")
				&& cmp.contains("_cis=ddp") && !cmp.contains("gbraid"));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("android.google.analytics.action.DEEPLINK_ACTION", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void deferredDeepLinkRejections() {
		respond(500, null, "{\"deeplink\":\"game://a\"}");
		respond(200, new IOException("offline"), null);
		// Neither a 500 status nor a transport error marks the link retrieved.
		assertFalse(service.e.deepLinkRetrieved.get());
		respond(204, null, null);
		// A 204 with no body marks it retrieved yet stores nothing.
		assertTrue(service.e.deepLinkRetrieved.get());
		respond(304, null, "not json");
		respond(200, null, "{\"gclid\":\"g1\"}");
		// JSON without a deeplink and a link no activity resolves are both dropped.
		respond(200, null, "{\"deeplink\":\"game://nowhere\"}");
		assertNull(links.getString("deeplink", null));
		assertTrue(service.m.logged.isEmpty());
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
	}

	@Test
	public void sessionsStartWhenExpiredOrPending() {
		TaggedWrapper w = new TaggedWrapper(new zzoc(service));
		// The stored referrer is reported as _ffr in the _ssr event when a session starts.
		app.getSharedPreferences("analytics.prefs", 0).edit().putString("session_referrer", "ref").commit();
		// 3,600,500 ms gives session id 3600, the time in whole seconds.
		long t = 3_600_500L;
		w.updateSession(t, true);
		// Starting a session logs a reset, the _sid property, the _s event and the _ssr referrer
		// event, all stamped with t.
		assertEquals(Arrays.asList("session reset", "auto _sid=3600 @" + t, "auto _s Bundle[{_sid=3600}] @" + t,
				"auto _ssr Bundle[{_ffr=ref}] @" + t), service.m.logged);
		assertEquals(3600, service.e.sessionId.get());
		assertFalse(service.e.startNewSession.get());
		// One minute later is inside the session: nothing is logged and only lastActiveTime moves.
		w.updateSession(t + 60_000, true);
		assertEquals(4, service.m.logged.size());
		assertEquals(t + 60_000, service.e.lastActiveTime.get());
		service.enabled = false;
		// With the service disabled, an expired session adds just one entry and leaves
		// startNewSession set.
		w.updateSession(t + 7_200_000, true);
		assertEquals(5, service.m.logged.size());
		assertTrue(service.e.startNewSession.get());
		service.enabled = true;
		w.updateSession(t + 7_201_000, true);
		// Re-enabled, the pending session starts with id (t + 7,201,000) / 1000 = 10,801.
		assertEquals("auto _sid=10801 @" + (t + 7_201_000), service.m.logged.get(5));
		service.e.lastActiveTime.set(System.currentTimeMillis());
		w.checkForeground();
		assertEquals(8, service.m.logged.size());
		service.e.lastActiveTime.set(0);
		// Last activity at 0 counts as expired, so checkForeground starts a session whose _sid is
		// the next entry, and startNewSession is cleared.
		w.checkForeground();
		assertTrue(service.m.logged.get(8).startsWith("auto _sid="));
		assertFalse(service.e.startNewSession.get());
	}

	@Test
	public void consentCodesAndEncoding() {
		EnumMap<zzjk, ConsentSource> given = new EnumMap<>(zzjk.class);
		given.put(zzjk.AD_STORAGE, ConsentSource.MANIFEST);
		TaggedWrapper w = new TaggedWrapper(given);
		// Clearing the caller's map after construction does not change the encoded result.
		given.clear();
		// AD_STORAGE sits in the second character: MANIFEST gives 3 and the rest stay 0.
		assertEquals("13000", w.toString());
		w.setConsentFromCode(zzjk.AD_STORAGE, -30);
		w.setConsentFromCode(zzjk.ANALYTICS_STORAGE, -20);
		w.setConsentFromCode(zzjk.AD_USER_DATA, 30);
		w.setConsentFromCode(zzjk.AD_PERSONALIZATION, 0);
		// AD_STORAGE code -30 gives 1; the other three codes fill the last three digits.
		assertEquals("11242", w.toString());
		w.setConsentFromCode(zzjk.AD_STORAGE, -10);
		w.setConsentFromCode(zzjk.ANALYTICS_STORAGE, 7);
		w.setConsent(zzjk.AD_USER_DATA, ConsentSource.TCF);
		// AD_STORAGE code -10 gives 3, the same digit as MANIFEST.
		assertEquals("13012", w.toString());
		// Tag 2 with no consent gives all four digits 0.
		assertEquals("10000", new TaggedWrapper(2).toString());
	}
}
