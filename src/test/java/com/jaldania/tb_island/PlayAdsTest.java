/*
 * Tests the cross-promotion rotation in play_ads. Init takes a semicolon list of bundles plus
 * three numeric limits and stores run, install and run_to counters per bundle. These are kept as
 * JSON under the map key of the play_ads preferences, and getBundle picks the next game to show. A
 * package installed through the shadow package manager counts as installed, and resume reports an
 * install of the last game shown.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.yoyogames.runner.RunnerJNILib;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayAdsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers a package with the shadow package manager so the extension's installed check finds
	 * it.
	 */
	private void install(String bundle) {
		PackageInfo info = new PackageInfo();
		info.packageName = bundle;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private JSONObject counters(String bundle) throws Exception {
		// The map preference is a JSON object whose values are JSON strings, which is why the text
		// is parsed twice.
		return new JSONObject(new JSONObject(app.getSharedPreferences("play_ads", 0).getString("map", "")).getString(bundle));
	}

	@Test
	public void offersLeastShownGameWithinLimits() throws Exception {
		Runner.start();
		play_ads ads = Runner.ext("play_ads");
		install("com.acmeplay.sm");
		ads.playADS_init("com.acmeplay.farm;com.acmeplay.trains;com.acmeplay.sm", 3, 1, 2);
		// Each listed bundle starts with all counters at zero, while the already installed one
		// starts with install set to 1.
		assertEquals("{\"run\":0,\"install\":0,\"run_to\":0}", counters("com.acmeplay.farm").toString());
		assertEquals(1, counters("com.acmeplay.sm").getInt("install"));

		// The installed bundle is skipped, so farm is offered first and trains second, each call
		// sending a show_game event.
		assertEquals("com.acmeplay.farm", ads.playADS_getBundle());
		assertEquals("show_game", Runner.event("PlayAds").get("status"));
		assertEquals("com.acmeplay.farm", Runner.event("PlayAds").get("game_bundle"));
		assertEquals("com.acmeplay.trains", ads.playADS_getBundle());

		ads.playADS_openLink("com.acmeplay.trains", "_menu");
		assertEquals("com.acmeplay.trains", Runner.event("PlayAds").get("open_url"));
		// The referrer's source is the game's package, and its campaign is playable_new followed
		// by the place suffix _menu.
		assertEquals("https://play.google.com/store/apps/details?id=com.acmeplay.trains&referrer=utm_source%3Dcom.jaldania.tb_island%26utm_campaign%3Dplayable_new_menu",
				shadowOf(app).getNextStartedActivity().getDataString());
		// Opening a link raises run_to for that bundle to 1.
		assertEquals(1, counters("com.acmeplay.trains").getInt("run_to"));

		// trains is at its link limit, so farm again; then the show budget of 3 is spent
		assertEquals("com.acmeplay.farm", ads.playADS_getBundle());
		assertEquals(2, counters("com.acmeplay.farm").getInt("run"));
		assertEquals("", ads.playADS_getBundle());
	}

	@Test
	public void installOfLastShownGameIsReportedOnce() throws Exception {
		// Keeps the activity controller so the test can drive pause and resume.
		ActivityController<RunnerActivity> runner = Runner.start();
		play_ads ads = Runner.ext("play_ads");
		ads.playADS_init("com.acmeplay.farm;com.acmeplay.trains", 5, 5, 1);
		assertEquals("com.acmeplay.farm", ads.playADS_getBundle());
		install("com.acmeplay.farm");
		// On resume the last shown bundle is found installed, so install_after_url is sent and its
		// install counter becomes 1.
		runner.pause().resume();
		assertEquals("install_after_url", Runner.event("PlayAds").get("status"));
		assertEquals("com.acmeplay.farm", Runner.event("PlayAds").get("game_bundle"));
		assertEquals(1, counters("com.acmeplay.farm").getInt("install"));
		RunnerJNILib.events.clear();
		// A second pause and resume sends nothing, so the install is reported only once.
		runner.pause().resume();
		assertNull(Runner.event("PlayAds"));
		// With farm now installed, trains is offered next, and after it an empty string means no
		// game is left to show.
		assertEquals("com.acmeplay.trains", ads.playADS_getBundle());
		assertEquals("", ads.playADS_getBundle());
	}
}
