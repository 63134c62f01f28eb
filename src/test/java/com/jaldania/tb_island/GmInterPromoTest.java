/*
 * Runs gm_InterPromo against the local file server: init fetches the list, saves every image as
 * InterPromo plus its index and stores the token, after which only the listed game is offered,
 * with a link rewritten for this app.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import cdn.CdnServer;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmInterPromoTest {
	/**
	 * getLink replaces both utm values: "bundle" with the package name and "ipromo" with
	 * "InterPromo".
	 */
	private static final String FARM = "https://play.google.com/store/apps/details?id=com.acmeplay.farm&utm_source=bundle&utm_campaign=ipromo";

	@After
	public void stop() {
		CdnServer.stop();
	}

	@Test
	public void downloadsImagesAndOffersListedGames() throws Exception {
		Cdn.start();
		Cdn.put("https://cdn.promo-studio.example/ipromo/get_promo.php?name=DebugInterPromo_com.jaldania.tb_island", "{\"token\":\"t3\",\"ads\":["
				+ "{\"link\":\"" + FARM + "\",\"img\":\"https://cdn.promo-studio.example/i/0.png\"},"
				+ "{\"link\":\"https://play.google.com/store/apps/details?id=com.unlisted.game\",\"img\":\"https://cdn.promo-studio.example/i/1.png\"}]}");
		Cdn.put("https://cdn.promo-studio.example/i/0.png", Cdn.PNG);
		Cdn.put("https://cdn.promo-studio.example/i/1.png", Cdn.PNG);
		Runner.start();
		gm_InterPromo promo = Runner.ext("gm_InterPromo");
		assertEquals("https://exceptionlink322", promo.InterPromo_getLink());
		// The server holds only the DebugInterPromo list, so init(1) is answered from it.
		promo.InterPromo_init(1);
		Cdn.await("InterPromo");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		// Both images are saved, though only one entry is offered.
		assertTrue(new File(files, "InterPromo0.png").exists() && new File(files, "InterPromo1.png").exists());
		assertEquals("t3", RuntimeEnvironment.getApplication().getSharedPreferences("InterPromo", 0).getString("token", ""));

		// The com.unlisted.game entry is left out, so one entry counts as valid.
		assertEquals(1, promo.InterPromo_validate_cnt(), 0);
		String shown = promo.InterPromo_get();
		assertTrue(shown, shown.contains("\"img\":\"InterPromo0.png\"") && shown.contains("com.acmeplay.farm"));
		assertEquals("InterPromo0.png", promo.InterPromo_getImg());
		assertEquals("https://play.google.com/store/apps/details?id=com.acmeplay.farm&utm_source=com.jaldania.tb_island&utm_campaign=InterPromo",
				promo.InterPromo_getLink());
		// cut_bundle returns the id value, ending at the next "&".
		assertEquals("com.acmeplay.farm", promo.InterPromo_cut_bundle(FARM));
	}
}
