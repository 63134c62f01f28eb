/*
 * Checks asset copying driven by a digest. After the runner's startup copy, files under the app's
 * files directory match their assets, and a digest JSON records a hash for each asset.
 * checkAndCopy copies only the assets whose stored digest differs from the expected one. It
 * returns 0 when nothing was copied, 1 after copying the single changed asset, and -1 when the
 * digest asset cannot be opened.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetsManTest {
	/**
	 * Name of the stored digest file in the app's files directory.
	 */
	private static final String DIGEST = "com.jaldania.tb_island_assets_digest1.json";

	@Test
	public void copiesChangedAssetsByDigest() throws Exception {
		Runner.start();
		// Polls for up to about five seconds for the startup copy event.
		for (int i = 0; i < 100 && Runner.event("assets_copy") == null; i++) Thread.sleep(50);
		assertNotNull(Runner.event("assets_copy"));
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		File island = new File(files, "data/island.txt"), settings = new File(files, "settings.txt");
		assertEquals("island=1\n", Files.readString(island.toPath()));
		assertEquals("music=1\nsound=1\n", Files.readString(settings.toPath()));
		JSONObject saved = new JSONObject(Files.readString(new File(files, DIGEST).toPath()));
		assertEquals("acb64748c8dbca306e24a2a73d1908ba", saved.getString("settings.txt"));

		assets_man assets = Runner.ext("assets_man");
		// The trailing 0 is assertEquals' delta, so the result must match exactly.
		assertEquals(0, assets.checkAndCopy(0), 0);
		// Both files are overwritten, but only settings.txt is marked as changed in the digest.
		Files.writeString(island.toPath(), "old");
		Files.writeString(settings.toPath(), "old");
		saved.put("settings.txt", "0");
		Files.writeString(new File(files, DIGEST).toPath(), saved.toString());
		assertEquals(1, assets.checkAndCopy(0), 0);
		// island.txt is not restored because its digest entry still matches; the check compares
		// digests, not file contents.
		assertEquals("old", Files.readString(island.toPath()));
		assertEquals("music=1\nsound=1\n", Files.readString(settings.toPath()));
		// The copy updated the digest, so an immediate rerun finds nothing to do.
		assertEquals(0, assets.checkAndCopy(0), 0);

		// a copy that fails (a folder stands in the way) is tried again on the next run
		Files.writeString(new File(files, DIGEST).toPath(), saved.toString());
		Files.delete(settings.toPath());
		// A directory at the target path makes writing settings.txt fail.
		settings.mkdir();
		// The result is not asserted; the digest must not record the failed copy, so once the
		// folder is gone the next run copies again and returns 1.
		assets.checkAndCopy(0);
		settings.delete();
		assertEquals(1, assets.checkAndCopy(0), 0);
		assertEquals("music=1\nsound=1\n", Files.readString(settings.toPath()));
	}

	@Test
	public void missingDigestAssetGivesMinusOne() throws Exception {
		Runner.start();
		assets_man assets = Runner.ext("assets_man");
		// Every asset open throws, as if the digest asset were missing.
		AssetManager none = mock(AssetManager.class);
		when(none.open(anyString())).thenThrow(new IOException("no asset"));
		// Swaps in the mock through the private asset manager field, set by reflection.
		Field am = assets_man.class.getDeclaredField("am");
		am.setAccessible(true);
		am.set(assets, none);
		assertEquals(-1, assets.checkAndCopy(0), 0);
	}
}
