/*
 * Covers the tz_class device helpers: time zone offset, device id, package name and locale, plus a
 * stored registration string. It also covers two Intent flows that open the store or launch an
 * installed game. The shadow application records started activities, so each flow is checked with
 * getNextStartedActivity.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TzClassTest {
	@Test
	public void deviceFacts() {
		Runner.start();
		tz_class tz = Runner.ext("tz_class");
		// getRawOffset excludes daylight saving, so TZ_get is compared with the zone's base offset
		// in milliseconds.
		assertEquals(TimeZone.getDefault().getRawOffset(), tz.TZ_get(), 0);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8f2c41d0a9e3b756");
		assertEquals("8f2c41d0a9e3b756", tz.TZ_get_id());
		assertEquals("com.jaldania.tb_island", tz.TZ_get_name());
		// Robolectric's default locale is English, so the language code is en.
		assertEquals("en", tz.TZ_get_loc());
	}

	@Test
	public void savesAndReadsRegistration() {
		Runner.start();
		tz_class tz = Runner.ext("tz_class");
		assertEquals("", tz.TZ_get_reg());
		tz.TZ_save_reg("line1\nline2");
		// The newline is gone when the registration is read back.
		assertEquals("line1line2", tz.TZ_get_reg());
	}

	@Test
	public void rateOpensMarketThenFallsBackToWeb() {
		Runner.start();
		tz_class tz = Runner.ext("tz_class");
		Application app = RuntimeEnvironment.getApplication();
		// With no activity checks, the first attempt through the market scheme succeeds.
		tz.TZ_rateus_android();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals("market://details?id=com.jaldania.tb_island", market.getDataString());
		assertEquals(Intent.ACTION_VIEW, market.getAction());

		// checkActivities(true) makes startActivity fail when nothing resolves the intent, so the
		// market link fails and the code falls back to the https store page that the registered
		// browser handles.
		shadowOf(app).checkActivities(true);
		ComponentName browser = new ComponentName("web.browser", "web.browser.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("https");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		tz.TZ_rateus_android();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.jaldania.tb_island"), shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void packageCheckAndNewRun() {
		Runner.start();
		tz_class tz = Runner.ext("tz_class");
		Application app = RuntimeEnvironment.getApplication();
		// An app that is not installed gives 0, and new_run then opens its market page and sends
		// open=market.
		assertEquals(0, tz.TZ_pack("com.acmeplay.farm"), 0);
		tz.TZ_new_run("com.acmeplay.farm");
		assertEquals("market", Runner.event("tap_promo_game").get("open"));
		assertEquals("market://details?id=com.acmeplay.farm", shadowOf(app).getNextStartedActivity().getDataString());

		PackageInfo farm = new PackageInfo();
		farm.packageName = "com.acmeplay.farm";
		shadowOf(app.getPackageManager()).installPackage(farm);
		ComponentName main = new ComponentName("com.acmeplay.farm", "com.acmeplay.farm.Main");
		// An installed package also needs a MAIN and LAUNCHER activity for it to be launched, so
		// one is registered here.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		assertEquals(1, tz.TZ_pack("com.acmeplay.farm"), 0);
		tz.TZ_new_run("com.acmeplay.farm");
		assertEquals("game", Runner.event("tap_promo_game").get("open"));
		Intent started = shadowOf(app).getNextStartedActivity();
		// The launch intent may name the game by package or by component, so either form is
		// accepted.
		assertEquals("com.acmeplay.farm", started.getPackage() != null ? started.getPackage() : started.getComponent().getPackageName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
