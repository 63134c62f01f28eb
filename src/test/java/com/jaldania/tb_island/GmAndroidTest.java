/*
 * Exercises gm_android on a started runner: device helpers, resume and game end, the async
 * text-input dialog, the country lookup and the review flow. Results are read back from the events
 * sent to RunnerJNILib and from Robolectric shadows, and most steps need the main looper idled
 * before their effect shows.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.yoyogames.runner.RunnerJNILib;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GmAndroidTest {
	@Test
	public void deviceUtilities() {
		ActivityController<RunnerActivity> runner = Runner.start();
		assertNotNull(Runner.event("afterResume"));
		gm_android gm = Runner.ext("gm_android");
		long start = System.nanoTime();
		// The test only holds gm_sleep(60.9) to at least 60 ms.
		gm.gm_sleep(60.9);
		assertTrue(System.nanoTime() - start >= 60_000_000L);
		shadowOf(gm.am).setStreamMaxVolume(15);
		shadowOf(gm.am).setStreamVolume(6);
		shadowOf(gm.am).setStreamMinVolume(3);
		// With maximum 15, current 6 and minimum 3, 25 is what (6 - 3) / (15 - 3) * 100 gives; 6 /
		// 15 would be 40, so the minimum counts.
		assertEquals(25, gm.gm_getPercentVolume(), 1e-9);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Three GiB plus 1048575 bytes, one byte short of another MiB, must come back as exactly
		// 3072, so the part past the last whole MiB is dropped.
		memory.totalMem = 3L * 1048576 * 1024 + 1048575;
		shadowOf((ActivityManager) runner.get().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(3072, gm.RAM_get(), 0);
		assertEquals("com.jaldania.tb_island", gm.android_package_name());
		gm.push_toast("Hello island");
		// The toast is shown from the main looper and exists only after idle().
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello island", ShadowToast.getTextOfLatestToast());

		RunnerJNILib.events.clear();
		runner.pause().resume();
		assertNotNull(Runner.event("afterResume"));
		RunnerJNILib.events.clear();
		// With bool_loadLibrary false, onResume sends no afterResume, unlike the activity's own
		// resume just before.
		RunnerJNILib.bool_loadLibrary = false;
		gm.onResume();
		assertNull(Runner.event("afterResume"));
		gm.game_end();
		assertTrue(runner.get().isFinishing());
	}

	@Test
	public void inputDialogAnswersOkAndCancel() {
		Runner.start();
		gm_android gm = Runner.ext("gm_android");
		double first = gm.android_InputStringAsync("Email", "me@x.org");
		// FocusOverride is already set when the call returns; the dialog is read only after the
		// main looper has run.
		assertTrue(RunnerActivity.FocusOverride);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		// With "Email" as the first argument the field gets the email-address text type.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
		input.setText("you@y.org");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// OK sends status 1 with the typed text, under the id the call returned.
		assertEquals(Map.of("type", "input_string", "id", first, "status", 1.0, "result", "you@y.org"), last());

		// Each call hands out the next id.
		assertEquals(first + 1, gm.android_InputStringAsync("Name", "Bob"), 0);
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Alice");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel sends status 0 and the second argument, "Bob", not the text typed into the field.
		assertEquals(Map.of("type", "input_string", "id", first + 1, "status", 0.0, "result", "Bob"), last());
	}

	@Test
	public void geoLookupSendsCountryOrErrore() throws Exception {
		Runner.start();
		// With no server to answer, the lookup sends "errore" as its result.
		gm_android.gm_get_geo();
		Cdn.await("location");
		assertEquals("errore", Runner.event("location").get("result"));
		RunnerJNILib.events.clear();
		Cdn.start();
		try {
			Cdn.put("https://ifconfig.co/json", "{\"country\": \"Germany\", \"country_iso\": \"DE\"}");
			gm_android.gm_get_geo();
			Cdn.await("location");
			// With the server answering, the result is the country_iso value, not the country
			// name.
			assertEquals("DE", Runner.event("location").get("result"));
		} finally {
			cdn.CdnServer.stop();
		}
	}

	@Test
	public void rateNewNeedsTheStoreReviewService() {
		Runner.start();
		gm_android gm = Runner.ext("gm_android");
		// With no store package installed, Rate_new answers with status 0.
		gm.Rate_new();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0.0, Runner.event("android_rate_us").get("status"));

		RunnerJNILib.events.clear();
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
		gm.Rate_new();
		shadowOf(Looper.getMainLooper()).idle();
		Intent wrapper = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PlayCoreDialogWrapperActivity.class.getName(), wrapper.getComponent().getClassName());
		// With the store installed it starts the dialog wrapper instead and sends no event yet.
		assertNull(Runner.event("android_rate_us"));
		PlayCoreDialogWrapperActivity dialog = Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, wrapper).setup().get();
		// Building the wrapper opens the app's store page through a market URI.
		assertEquals("market://details?id=com.jaldania.tb_island",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// Even a cancelled result ends the flow with status 1 and finishes the wrapper.
		shadowOf(dialog).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.0, Runner.event("android_rate_us").get("status"));
		assertTrue(dialog.isFinishing());
	}

	/**
	 * Scans events from the newest back for the last input_string one, under the RunnerJNILib
	 * class lock that events() in GmIronSourceTest also takes; the loop has no lower bound, so
	 * such an event must exist.
	 */
	private static Map<String, Object> last() {
		synchronized (RunnerJNILib.class) {
			for (int i = RunnerJNILib.events.size() - 1; ; i--) {
				if ("input_string".equals(RunnerJNILib.events.get(i).get("type"))) return RunnerJNILib.events.get(i);
			}
		}
	}
}
