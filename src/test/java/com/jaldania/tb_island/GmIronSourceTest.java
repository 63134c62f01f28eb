/*
 * Runs gm_iron_source through init and then its interstitial, rewarded, banner, consent and
 * impression paths. Results are read from the iron_source events sent to RunnerJNILib, from log
 * tags and from its own fields. Most steps finish on later main-looper turns, so the test waits
 * with until(), which runs the looper as real time passes.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.yoyogames.runner.RunnerJNILib;

import java.util.Map;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GmIronSourceTest {
	/** Runs the main looper while real time passes until the condition holds (20 s at most). */
	static void until(BooleanSupplier condition) throws InterruptedException {
		// Start.idle(50) both waits and runs the main looper, so callbacks posted there get their
		// turn; after 400 rounds the assert fails the test.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Start.idle(50);
		assertTrue(condition.getAsBoolean());
	}

	/** The iron_source events so far, as "type action sta". */
	static String events() {
		StringJoiner all = new StringJoiner(", ");
		synchronized (RunnerJNILib.class) {
			for (Map<String, Object> e : RunnerJNILib.events) {
				// sta arrives as a Double and is cut to an int, so 1.0 reads as "1".
				if ("iron_source".equals(e.get("id"))) all.add(e.get("type") + " " + e.get("action") + " " + ((Double) e.get("sta")).intValue());
			}
		}
		return all.toString();
	}

	static String logs(String tag) {
		return ShadowLog.getLogsForTag(tag).toString();
	}

	static gm_iron_source init(double adult, String tcf, String reward) throws InterruptedException {
		Runner.start();
		// commit() writes at once, so the consent string is in place before IronSource_Init reads
		// it.
		PreferenceManager.getDefaultSharedPreferences(RunnerActivity.CurrentActivity).edit().putString("IABTCF_PurposeConsents", tcf).commit();
		gm_iron_source iron = Runner.ext("gm_iron_source");
		iron.IronSource_Init("app-key-1234", adult, "inter-1234", "banner-1234", reward);
		until(() -> iron.initialized);
		return iron;
	}

	/** A device whose WebView provider is missing. */
	@Implements(WebSettings.class)
	public static class NoWebView {
		@Implementation
		protected static String getDefaultUserAgent(Context context) {
			throw new AndroidRuntimeException("No WebView installed");
		}
	}

	@Test
	@Config(shadows = NoWebView.class)
	public void childModeInterstitialAndRewarded() throws InterruptedException {
		// Adult 0 with no consent string sets the child-directed meta data.
		gm_iron_source iron = init(0, "", "reward-1234");
		assertTrue(logs("LevelPlay").contains("meta data is_child_directed=true"));
		// For a child the reset ends at once, leaving resetConsent false.
		iron.IronSource_resetConsent();
		assertFalse(iron.resetConsent);

		// Showing before any load sends no event and only logs.
		iron.IronSource_ShowInterstitial("");
		Start.idle(100);
		assertTrue(logs("yoyo").contains("IronSource: inter dont load cant show"));
		iron.IronSource_LoadInterstitial();
		until(() -> iron.mInterstitialAd.isAdReady());
		iron.IronSource_ShowInterstitial("end_level");
		until(() -> events().endsWith("inter close 1"));
		assertEquals("inter load 1, inter show 1, inter close 1", events());
		assertTrue(RunnerActivity.CurrentActivity.hide_view);
		// The events come as load, show, close, and inter_num counts the one ad shown.
		assertEquals(1, iron.inter_num);

		// The rewarded ad loads by itself after init, so check turns from 0 to 1 with no load
		// call.
		assertEquals(0, iron.IronSource_RewardVideo_check(), 0);
		until(() -> iron.rewardLoad);
		assertEquals(1, iron.IronSource_RewardVideo_check(), 0);
		RunnerJNILib.events.clear();
		iron.IronSource_RewardVideo_show("");
		until(() -> events().endsWith("close 1"));
		assertEquals("reward show 1, reward congrat 1, reward close 1", events());
		// After close the ad is gone until the automatic reload sends reward load.
		assertEquals(0, iron.IronSource_RewardVideo_check(), 0);
		until(() -> events().endsWith("reward load 1"));
		assertEquals(1, iron.rew_num);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerPlacement() throws InterruptedException {
		// An empty reward id leaves rewarded ads off, so check stays 0.
		gm_iron_source iron = init(0, "", "");
		assertEquals(0, iron.IronSource_RewardVideo_check(), 0);
		// Under xhdpi's density of 2, 640 by 100 is 320 by 50 scaled.
		assertEquals(640, iron.IronSource_GetBannerWidth(), 0);
		assertEquals(100, iron.IronSource_GetBannerHeight(), 0);
		assertEquals(0, iron.IronSource_getBanner(), 0);
		iron.IronSource_AddBanner("");
		until(() -> iron.banner_load);
		assertEquals("banner load 1", events());
		assertSame(iron.levelPlayBanner, iron.relativeBanner.getChildAt(0));
		// The loaded banner sits in relativeBanner but stays GONE, with both flags at 0, until
		// visibility is set.
		assertEquals(View.GONE, iron.levelPlayBanner.getVisibility());
		assertEquals(0, iron.IronSource_BannerOnDisplay() + iron.IronSource_getVisibility(), 0);

		// 1.9 counts as on; the sum of 2 below shows both flags at 1.
		iron.IronSource_SetBannerVisibility(1.9);
		iron.IronSource_SetBannerPos(2, 5);
		until(() -> events().endsWith("banner show 1"));
		assertEquals(2, iron.IronSource_BannerOnDisplay() + iron.IronSource_getVisibility(), 0);
		assertEquals(1, iron.banner_num);
		int[] rules = ((RelativeLayout.LayoutParams) iron.levelPlayBanner.getLayoutParams()).getRules();
		// RelativeLayout.TRUE is -1 and an unset rule is 0, so the & of two rules equals TRUE only
		// when both are set.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL] & rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		// Moving clears the old bottom rule, and visibility 0 hides the banner again.
		iron.IronSource_SetBannerPos(3, 4);
		iron.IronSource_SetBannerVisibility(0);
		Start.idle(50);
		rules = ((RelativeLayout.LayoutParams) iron.levelPlayBanner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT] & rules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(View.GONE, iron.levelPlayBanner.getVisibility());
		iron.IronSource_RemoveBanner();
		Start.idle(50);
		// Both counts are 0: the banner is dropped and its view removed.
		assertEquals(0, iron.IronSource_getBanner() + iron.relativeBanner.getChildCount(), 0);
	}

	@Test
	public void adultModeConsentAndReset() throws InterruptedException {
		gm_iron_source iron = init(1, "1101", "");
		assertTrue(iron.is_es_user);
		assertTrue(logs("yoyo").contains("IronSource: REQUIRED: it is ES user"));
		// Adult mode with "1101" logs consent as false.
		assertTrue(logs("LevelPlay").contains("consent false"));
		iron.IronSource_resetConsent();
		PreferenceManager.getDefaultSharedPreferences(RunnerActivity.CurrentActivity).edit().putString("IABTCF_PurposeConsents", "1111").commit();
		// The reset is awaited only after the new string is stored, and the consent it then logs
		// is true.
		until(() -> !iron.resetConsent);
		assertTrue(logs("LevelPlay").contains("consent true"));
		assertTrue(logs("yoyo").contains("IronSource: show form after reset consent"));
		assertEquals(3, iron.consentInformation.getConsentStatus());
		ViewGroup content = RunnerActivity.CurrentActivity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		// Splitting on the init line into 2 pieces means it was logged once, so the reset does not
		// run init again.
		assertEquals(2, logs("LevelPlay").split("init app-key-1234").length);
	}

	@Test
	public void impressionCountsAndConsentString() {
		Runner.start();
		gm_iron_source iron = Runner.ext("gm_iron_source");
		// Twelve interstitial impressions leave inter_num at 11.
		for (int i = 0; i < 12; i++) iron.onImpressionSuccess(new LevelPlayImpressionData("interstitial", "net", "inter-1234", null));
		assertEquals(11, iron.inter_num);
		String analytics = logs("FirebaseAnalytics");
		// A null revenue is logged as value=0.0.
		assertTrue(analytics.contains("event ad_impression") && analytics.contains("ad_platform=ironSource") && analytics.contains("value=0.0"));
		iron.onImpressionSuccess(new LevelPlayImpressionData(null, "net", "banner-1234", 0.25));
		iron.onImpressionSuccess(null);
		analytics = logs("FirebaseAnalytics");
		assertTrue(analytics.contains("ad_format=unknown") && analytics.contains("value=0.25"));
		// 14 pieces mean 13 ad_impression entries, one for each non-null impression, so the null
		// one logs nothing; a null ad format is logged as unknown.
		assertEquals(14, analytics.split("ad_impression").length);

		assertTrue(iron.read_consent());
		PreferenceManager.getDefaultSharedPreferences(RunnerActivity.CurrentActivity).edit().putString("IABTCF_PurposeConsents", "1110").commit();
		// "1110" fails the check, as "1101" did above.
		assertFalse(iron.read_consent());
	}
}
