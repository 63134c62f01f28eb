/*
 * Runs gm_IPromo against the local file server: initialize fetches the list and saves each image
 * as IPromo plus its index, after which get, getImg and getLink step through the entries on offer.
 * A second start with the same token must download nothing.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import cdn.CdnServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmIPromoTest {
	/**
	 * Cdn.put turns the whole URL past the scheme, query included, into the file path.
	 */
	private static final String LIST = "https://cdn.promo-server.example/ipromo/get_promo.php?name=Ext_com.jaldania.tb_island";
	/**
	 * The "bundle" in the referrer is what getLink replaces with this app's package name.
	 */
	private static final String FARM = "https://play.google.com/store/apps/details?id=com.acmeplay.farm&referrer=utm_source%3Dbundle%26utm_campaign%3Dipromo";

	@After
	public void stop() {
		CdnServer.stop();
	}

	@Test
	public void offersListedGamesInRotation() throws Exception {
		Cdn.start();
		Cdn.put(LIST, "{\"token\":\"t1\",\"pause\":\"30\",\"sec\":\"12\",\"ads\":["
				+ "{\"link\":\"" + FARM + "\",\"img\":\"https://cdn.promo-server.example/img/0.png\"},"
				+ "{\"link\":\"https://play.google.com/store/apps/details?id=com.acmeplay.sm\",\"img\":\"https://cdn.promo-server.example/img/1.png\"},"
				+ "{\"link\":\"https://play.google.com/store/apps/details?id=com.other.game\",\"img\":\"https://cdn.promo-server.example/img/2.png\"},"
				+ "{\"link\":\"https://play.google.com/store/apps/details?id=com.acmeplay.trains\",\"img\":\"https://cdn.promo-server.example/img/3.png\"}]}");
		for (int i = 0; i < 4; i++) Cdn.put("https://cdn.promo-server.example/img/" + i + ".png", Cdn.PNG);
		Runner.start();
		PackageInfo sm = new PackageInfo();
		sm.packageName = "com.acmeplay.sm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(sm);
		gm_IPromo promo = Runner.ext("gm_IPromo");
		// Before initialize, validate gives 0 and getLink a fixed fallback link.
		assertEquals(0, promo.ipromo_validate(), 0);
		assertEquals("https://exceptionlink322", promo.ipromo_getLink());

		promo.ipromo_initialize(0);
		Cdn.await("IPromo");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Images are named by list index, so the fourth entry's becomes IPromo3.png even though
		// entries are skipped.
		assertArrayEquals(Cdn.PNG, Files.readAllBytes(new File(files, "IPromo3.png").toPath()));
		assertEquals(1, promo.ipromo_validate(), 0);
		// The installed sm entry and the other.game entry are passed over, so get goes 0, 3, then
		// 0 again.
		JSONObject first = new JSONObject(promo.ipromo_get());
		assertEquals(FARM, first.getString("link"));
		assertEquals("IPromo0.png", first.getString("img"));
		// getImg and getLink answer for the entry the last get returned.
		assertEquals("IPromo0.png", promo.ipromo_getImg());
		assertEquals(FARM.replace("bundle", "com.jaldania.tb_island"), promo.ipromo_getLink());
		assertTrue(promo.ipromo_get().contains("com.acmeplay.trains"));
		assertEquals("IPromo3.png", promo.ipromo_getImg());
		assertTrue(promo.ipromo_get().contains("com.acmeplay.farm"));
		// The list sends pause and sec as strings, which come back as the numbers 30 and 12.
		assertEquals(30, promo.ipromo_getPause(), 0);
		assertEquals(12, promo.ipromo_getLife(), 0);
		assertEquals(0, promo.ipromo_isPlayAds(), 0);
		// cut_bundle returns the id value of a store link; text with no id parameter comes back
		// unchanged.
		assertEquals("com.acmeplay.farm", promo.ipromo_cut_bundle(FARM));
		assertEquals("com.jaldania.x", promo.ipromo_cut_bundle("com.jaldania.x"));

		// the next start with the same token downloads nothing
		Files.delete(new File(files, "IPromo0.png").toPath());
		Runner.start();
		((gm_IPromo) Runner.ext("gm_IPromo")).ipromo_initialize(0);
		Cdn.await("IPromo");
		assertNotNull(Runner.event("IPromo"));
		// The event still comes, but the deleted image is not fetched again.
		assertFalse(new File(files, "IPromo0.png").exists());
	}
}
