/*
 * Checks the static promo extension end to end. Init fetches a promo list of three entries and
 * downloads each image into the app's files directory. Only entries whose image arrived are
 * counted and shown in rotation, and the link getter rewrites the referrer. After each test,
 * stop() ends the CDN server so the next test starts one with its own served paths.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import cdn.CdnServer;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmSPromoTest {
	/**
	 * A store link whose referrer carries utm_source bundle and utm_campaign ipromo, so the link
	 * getter's rewrite of both parts can be checked against it.
	 */
	private static final String TRAINS = "https://play.google.com/store/apps/details?id=com.acmeplay.trains&referrer=utm_source%3Dbundle%26utm_campaign%3Dipromo";

	@After
	public void stop() {
		CdnServer.stop();
	}

	@Test
	public void rotatesHttpsLinksAndKeepsOldTokenAfterAFailedImage() throws Exception {
		Cdn.start();
		Cdn.put("https://cdn.gamehub.example/ipromo/get_promo.php?name=StaticPromo_com.jaldania.tb_island", "{\"token\":\"t2\",\"ads\":["
				+ "{\"link\":\"https://play.google.com/store/apps/details?id=com.acmeplay.farm\",\"img\":\"https://cdn.gamehub.example/s/0.png\"},"
				+ "{\"link\":\"" + TRAINS + "\",\"img\":\"https://cdn.gamehub.example/s/1.png\"},"
				+ "{\"link\":\"com.jaldania.island2\",\"img\":\"https://cdn.gamehub.example/s/missing.png\"}]}");
		Cdn.put("https://cdn.gamehub.example/s/0.png", Cdn.PNG);
		Cdn.put("https://cdn.gamehub.example/s/1.png", Cdn.PNG);
		Runner.start();
		gm_SPromo promo = Runner.ext("gm_SPromo");
		// Before init nothing is loaded, so the getter returns the empty_promo marker instead of
		// JSON.
		assertEquals("empty_promo", promo.spromo_get());
		promo.spromo_init(0);
		// Blocks until the SPromo event reaches the game, which happens once the download pass has
		// finished.
		Cdn.await("SPromo");
		assertNotNull(Runner.event("SPromo"));
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertTrue(new File(files, "SPromo1.png").exists());
		// The third image is never served, so SPromo2.png is not written, and the stored token
		// stays empty instead of taking the list's t2.
		assertFalse(new File(files, "SPromo2.png").exists());
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("SPromo", 0).getString("token", ""));

		// Only two of the three entries have an image on disk, so the valid count is 2.
		assertEquals(2, promo.spromo_validate_cnt(), 0);
		// The first get after init shows the second entry with SPromo1.png, and the following get
		// moves on to the first entry with SPromo0.png.
		JSONObject shown = new JSONObject(promo.spromo_get());
		assertEquals(TRAINS, shown.getString("link"));
		assertEquals("SPromo1.png", shown.getString("img"));
		assertEquals("SPromo1.png", promo.spromo_getImg());
		// In the rewritten referrer, bundle becomes the game's package name and ipromo becomes
		// spromo.
		assertEquals(TRAINS.replace("bundle", "com.jaldania.tb_island").replace("ipromo", "spromo"), promo.spromo_getLink());
		String next = promo.spromo_get();
		assertTrue(next, next.contains("com.acmeplay.farm") && next.contains("\"img\":\"SPromo0.png\""));
		assertEquals("SPromo0.png", promo.spromo_getImg());
		// The package id is taken from a full store link, while the short input x&id=y gives an
		// empty string even though it contains id=.
		assertEquals("com.acmeplay.trains", promo.spromo_cut_bundle(TRAINS));
		assertEquals("", promo.spromo_cut_bundle("x&id=y"));
	}
}
