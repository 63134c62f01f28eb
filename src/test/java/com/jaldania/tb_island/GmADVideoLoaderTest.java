/*
 * Runs gm_ADVideo_loader against the local file server: it fetches the ad list, saves the entry's
 * video and image under the app's files directory, keeps the list token and then reports the video
 * path.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import cdn.CdnServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmADVideoLoaderTest {
	@After
	public void stop() {
		// Stops the server Cdn.start began, however the test ended.
		CdnServer.stop();
	}

	private static String awaitPath(gm_ADVideo_loader loader) throws InterruptedException {
		// get_path answers "Erorr" until a video is saved, so this polls up to 200 times 50 ms, 10
		// s, and returns whatever it holds then.
		for (int i = 0; i < 200 && loader.get_path().equals("Erorr"); i++) Thread.sleep(50);
		return loader.get_path();
	}

	@Test
	public void downloadsVideoAndImageOncePerToken() throws Exception {
		Cdn.start();
		Cdn.put("https://cdn.promo-server.example/ipromo/get_promo.php?name=AdsVideo_com.jaldania.tb_island_group2",
				"{\"token\":\"v1\",\"ads\":[{\"link\":\"https://cdn.promo-server.example/v/a.mp4\",\"img\":\"https://cdn.promo-server.example/v/a.png\"}]}");
		byte[] video = new byte[5000];
		Cdn.put("https://cdn.promo-server.example/v/a.mp4", video);
		Cdn.put("https://cdn.promo-server.example/v/a.png", Cdn.PNG);
		Runner.start();
		gm_ADVideo_loader loader = Runner.ext("gm_ADVideo_loader");
		assertEquals("Erorr", loader.get_path());
		// The "2" argument appears as the "group2" end of the list name the server answers to.
		loader.loader_init(0, "2");
		File files = RuntimeEnvironment.getApplication().getFilesDir();
		assertEquals(new File(files, "adsvideo.mp4").getAbsolutePath(), awaitPath(loader));
		assertArrayEquals(video, Files.readAllBytes(new File(files, "adsvideo.mp4").toPath()));
		assertArrayEquals(Cdn.PNG, Files.readAllBytes(new File(files, "adsvideo.png").toPath()));
		// The token "v1" is kept under "version" in the "ADSloader" preferences.
		assertEquals("v1", RuntimeEnvironment.getApplication().getSharedPreferences("ADSloader", 0).getString("version", ""));

		// the next start with the same token keeps the files it has
		Files.write(new File(files, "adsvideo.mp4").toPath(), new byte[] {1});
		Runner.start();
		loader = Runner.ext("gm_ADVideo_loader");
		loader.fake_init(0, "2");
		awaitPath(loader);
		// The one-byte file is still there after fake_init has reported a path, so no second
		// download replaced it.
		assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(files, "adsvideo.mp4").toPath()));
	}
}
