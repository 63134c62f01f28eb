/*
 * Runs gm_offerwall against the local file server: init fetches the offers, keeps game tasks and
 * stores them in the "Offerwall" preferences, running a task opens its store link, and each resume
 * checks which task games are now installed. The second test starts again from the stored tasks
 * once the server is gone.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import cdn.CdnServer;

import com.yoyogames.runner.RunnerJNILib;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GmOfferwallTest {
	private static final String OFFERS = "https://cdn.studio.example/offerwoll/get_offer.php?bundle=com.jaldania.tb_island&country=en&type=RELEASE&ver=1.0";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		CdnServer.stop();
	}

	/**
	 * Installs an empty package so package-manager lookups find this bundle.
	 */
	private void install(String bundle) {
		PackageInfo info = new PackageInfo();
		info.packageName = bundle;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Builds one offer whose link is the store page of pack.
	 */
	private static String offer(String type, String pack) {
		return "{\"type\":\"" + type + "\",\"pack\":\"" + pack + "\",\"link\":\"https://play.google.com/store/apps/details?id=" + pack + "\"}";
	}

	@Test
	public void keepsThreeGameTasksAndFollowsTheirInstalls() throws Exception {
		Cdn.start();
		Cdn.put(OFFERS, "{\"ver\":2,\"offer\":[" + offer("Web", "com.acmeplay.sm") + "," + offer("Game", "com.acmeplay.farm") + ","
				+ offer("Game", "com.acmeplay.trains") + "," + offer("Game", "com.acmeplay.tbdoll") + "," + offer("Game", "com.acmeplay.drawing") + "]}");
		ActivityController<RunnerActivity> runner = Runner.start();
		gm_offerwall wall = Runner.ext("gm_offerwall");
		wall.offerwall_init(0, 0);
		Cdn.await("offerwall");
		assertEquals("initialized", Runner.event("offerwall").get("status"));
		// Of five offers the Web one is dropped and three Game ones are kept: farm, trains and
		// tbdoll, not drawing.
		assertEquals(3, wall.offerwall_task_cnt(), 0);
		assertEquals(0, wall.offerwall_check_tasks(), 0);
		int events = RunnerJNILib.events.size();
		// A second init after initialization sends no event at all.
		wall.offerwall_init(0, 0);
		assertEquals(events, RunnerJNILib.events.size());

		// The first task is farm: its store link is started and open_url is sent with its bundle.
		wall.offerwall_run_task();
		assertEquals("open_url", Runner.event("offerwall").get("status"));
		assertEquals("com.acmeplay.farm", Runner.event("offerwall").get("game_bundle"));
		assertEquals("https://play.google.com/store/apps/details?id=com.acmeplay.farm", shadowOf(app).getNextStartedActivity().getDataString());
		install("com.acmeplay.farm");
		// Installs are checked on resume, so the activity is paused and resumed.
		runner.pause().resume();
		assertEquals("game_install_after_url", Runner.event("offerwall").get("status"));
		assertEquals(1, wall.offerwall_check_tasks(), 0);

		install("com.acmeplay.trains");
		install("com.acmeplay.tbdoll");
		runner.pause().resume();
		// The three kept tasks are enough for all_complete; the dropped drawing offer does not
		// count, and the flag is saved as 1.
		assertEquals("all_complete", Runner.event("offerwall").get("status"));
		assertEquals(1, app.getSharedPreferences("Offerwall", 0).getInt("all_complete", 0));
	}

	@Test
	public void startsFromStoredTasksWithTheServerDown() throws Exception {
		Cdn.start();
		Cdn.put(OFFERS, "{\"ver\":1,\"offer\":[" + offer("Game", "com.acmeplay.farm") + "]}");
		Runner.start();
		((gm_offerwall) Runner.ext("gm_offerwall")).offerwall_init(0, 0);
		Cdn.await("offerwall");
		CdnServer.stop();
		SharedPreferences prefs = app.getSharedPreferences("Offerwall", 0);
		// With the stored time zeroed, the next init goes to the server, which is now down.
		prefs.edit().putLong("time", 0).commit();

		Runner.start();
		gm_offerwall wall = Runner.ext("gm_offerwall");
		wall.offerwall_init(0, 0);
		Cdn.await("offerwall");
		// The failed fetch still ends in initialized, with the one task and version 1 from the
		// stored data.
		assertEquals("initialized", Runner.event("offerwall").get("status"));
		assertEquals(1, wall.offerwall_task_cnt(), 0);
		assertEquals(1, prefs.getInt("ver", 0));
		// ends the retries the failure posted on the worker
		Field handler = gm_offerwall.class.getDeclaredField("wHandler");
		handler.setAccessible(true);
		Looper worker = ((Handler) handler.get(wall)).getLooper();
		worker.quit();
		worker.getThread().interrupt();
	}
}
