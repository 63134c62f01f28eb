/*
 * Exercises the Firebase bridge extension under Robolectric. Analytics and user-property calls are
 * read back from the logs that the shadows record. Crash breadcrumbs and GML error dialogs are
 * driven from a second thread. Firestore and Remote Config results are checked through the events
 * delivered to the game, after idle() has flushed the main looper.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yoyogames.runner.RunnerJNILib;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GmeFirebaseTest {
	/**
	 * Runs every task queued on the main looper, so callbacks posted by the extension have fired
	 * before the next assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins all messages logged under one tag with newlines, so a single contains() check can span
	 * several log calls.
	 */
	private static String logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining("\n"));
	}

	@Test
	public void analyticsEventsAndResume() {
		Runner.start();
		gme_firebase fb = Runner.ext("gme_firebase");
		assertNotNull(Runner.event("afterResume"));
		// The space in the event name shows up as an underscore in the logged event name.
		fb.FireBase_AnalyticsEvent("level done");
		// Parameters are key,value pairs split on commas, and the trailing item odd has no value,
		// so it is dropped.
		fb.FireBase_AnalyticsEvent_ext("score", "level,3,mode,hard,odd");
		fb.FireBase_SetUserProperty("tier", "gold");
		String logged = logs("FirebaseAnalytics");
		assertTrue(logged.contains("event level_done "));
		// Cuts the log from the score event onward, so the parameter checks cannot match text from
		// earlier lines.
		String ext = logged.substring(logged.indexOf("event score "));
		assertTrue(ext.contains("level=3") && ext.contains("mode=hard") && !ext.contains("odd"));
		assertTrue(logged.contains("user property tier=gold"));
		// With the events cleared and no current activity, onResume must not send a new
		// afterResume event.
		RunnerJNILib.events.clear();
		RunnerActivity.CurrentActivity = null;
		fb.onResume();
		assertNull(Runner.event("afterResume"));
	}

	@Test
	public void jsonAndMapConversions() throws Exception {
		// Numbers come back as Integer and nested objects stay JSONObject rather than becoming
		// maps, while text that is not JSON gives null.
		Map<String, Object> map = gme_firebase.jsonToMap("{\"coins\":12,\"bag\":{\"gem\":\"red\"}}");
		assertEquals(12, map.get("coins"));
		assertTrue(map.get("bag") instanceof JSONObject);
		assertNull(gme_firebase.jsonToMap("not json"));
		// A round trip through mapToString keeps both the number and the nested object readable.
		JSONObject back = new JSONObject(new gme_firebase().mapToString(map));
		assertEquals(12, back.getInt("coins"));
		assertEquals("red", back.getJSONObject("bag").getString("gem"));
	}

	/** Shows the message from another thread as the runner does, presses OK and returns the dialog's text. */
	private static String showAndPressOk(String message) throws Exception {
		// Remembers the current dialog so the wait loop can tell when a new one appears.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// gmlMessage blocks its thread until the dialog is answered, so it runs off the main
		// thread while the test pumps the looper.
		Thread runner = new Thread(() -> GMLException.gmlMessage(message, RunnerActivity.CurrentActivity));
		runner.start();
		// Polls up to 3000 times at 10 ms each, about 30 seconds, and pumps the looper every time
		// so the posted dialog gets shown.
		for (int i = 0; i < 3000 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Thread.sleep(10);
			idle();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message thread must still be blocked while the dialog is open.
		assertTrue(runner.isAlive());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Pressing OK releases the thread, and join waits at most 10 seconds for it to end.
		runner.join(10000);
		assertFalse(runner.isAlive());
		return shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Reads the top frame of the exception on the latest Crashlytics log item, which holds the
	 * object and script parsed from the GML message.
	 */
	private static StackTraceElement lastRecordedFrame() {
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FirebaseCrashlytics");
		return items.get(items.size() - 1).throwable.getStackTrace()[0];
	}

	@Test
	public void crashReportsKeepBreadcrumbsAndShowTheDialog() throws Exception {
		Runner.start();
		gme_firebase fb = Runner.ext("gme_firebase");
		fb.CrashReport_log("boss fight");
		assertTrue(logs("FirebaseCrashlytics").contains("GML: boss fight"));
		// Seventy breadcrumbs overflow the kept window, so only the last 64 (steps 6 to 69,
		// numbered 0 to 63) go out with the report and step 5 is gone.
		for (int i = 0; i < 70; i++) GMLException.crashReport_log("step " + i);
		String message = "ERROR in action 1 for object obj_player: divide by zero\r\nstack frame is gml_Object_obj_player_Step_0 (line 5)";
		// With text display off, the dialog shows a fixed internal error text instead of the GML
		// message.
		assertEquals("\nInternal application error! :(\n", showAndPressOk(message));
		String logged = logs("FirebaseCrashlytics");
		assertTrue(logged.contains("GML: 0: step 6\n") && logged.contains("GML: 63: step 69\n"));
		assertFalse(logged.contains("step 5\n"));
		// The CRLF inside the message is replaced by a space in the final breadcrumb, which is
		// followed by recordException.
		assertTrue(logged.endsWith("GML: ERROR in action 1 for object obj_player: divide by zero stack frame is gml_Object_obj_player_Step_0 (line 5)\nrecordException"));
		// The frame's class is the object name after "for object", and its method is the script
		// name from the stack frame part.
		assertEquals("obj_player", lastRecordedFrame().getClassName());
		assertEquals("gml_Object_obj_player_Step_0", lastRecordedFrame().getMethodName());

		// Mode 1 puts the raw message into the dialog, and finally resets it to 0 so later calls
		// get the fixed text again.
		fb.CrashReport_ShowText(1);
		try {
			assertEquals("plain failure", showAndPressOk("plain failure"));
		} finally {
			fb.CrashReport_ShowText(0);
		}
		// A message with no object or stack-frame part is recorded under unknown_object and
		// gml_common.
		assertEquals("unknown_object", lastRecordedFrame().getClassName());
		assertEquals("gml_common", lastRecordedFrame().getMethodName());
	}

	/**
	 * Status is boxed to Double for assertEquals(Object, Object), so the event must hold it as a
	 * Double for the check to pass.
	 */
	private static void assertEvent(String type, double status, String result) {
		Map<String, Object> event = Runner.event("Firestore");
		assertEquals(type, event.get("type"));
		assertEquals(status, event.get("status"));
		assertEquals(result, event.get("result"));
	}

	@Test
	public void firestoreWritesReadsAndClears() {
		Runner.start();
		gme_firebase fb = Runner.ext("gme_firebase");
		// An empty user id leaves Firestore without a document, so the write, read and clear calls
		// send no event.
		fb.Firestore_init("");
		fb.Firestore_write("{}");
		fb.Firestore_read();
		fb.clear_dataBase();
		idle();
		assertNull(Runner.event("Firestore"));

		fb.Firestore_init("player-1");
		// A newly initialised id starts with {} as its last data.
		assertEquals("{}", fb.Firestore_getLastData());
		fb.Firestore_write("{\"coins\":12}");
		idle();
		assertEvent("write", 1, null);
		fb.Firestore_read();
		idle();
		// A read returns the data just written and also caches it as last data.
		assertEvent("read", 1, "{\"coins\":12}");
		assertEquals("{\"coins\":12}", fb.Firestore_getLastData());
		fb.clear_dataBase();
		idle();
		assertEvent("clear", 1, null);
		fb.Firestore_read();
		idle();
		// After a clear, the document reads back as the clearData marker.
		assertEvent("read", 1, "clearData");

		// Last data survives init with a new id, and reading a missing document reports status -1
		// with an empty result without overwriting the cached data.
		fb.Firestore_init("player-without-document");
		assertEquals("clearData", fb.Firestore_getLastData());
		fb.Firestore_read();
		idle();
		assertEvent("read", -1, "");
		assertEquals("clearData", fb.Firestore_getLastData());
	}

	@Test
	public void remoteConfigFetchesActivatesAndRetries() {
		Runner.start();
		gme_firebase fb = Runner.ext("gme_firebase");
		// Saves the remote.config system property, which the test changes to alter what the fetch
		// returns, so finally can restore it.
		String template = System.getProperty("remote.config");
		try {
			System.setProperty("remote.config", "stubs/none.json");
			// Defaults are name;value pairs split on semicolons, and odd has no value, so it is
			// not defined.
			fb.RemoteConfig_init("speed;5;title;Hi;flag;yes;odd", 1);
			idle();
			// With this property value the fetch reports 0, a retry timer is left in time, and
			// every getter serves the defaults.
			assertEquals(0.0, Runner.event("remote_config").get("fetch"));
			assertNotNull(fb.time);
			assertEquals(5.0, fb.RemoteConfig_getDouble("speed"), 0);
			assertEquals("Hi", fb.RemoteConfig_getString("title"));
			// getRemoteBool gives 1 only for yes, and a string that is not a number reads as 0
			// from RemoteConfig_getDouble.
			assertEquals(1.0, fb.getRemoteBool("flag"), 0);
			assertEquals(0.0, fb.getRemoteBool("title"), 0);
			assertEquals("", fb.RemoteConfig_getString("odd"));
			assertEquals(0.0, fb.RemoteConfig_getDouble("title"), 0);

			System.setProperty("remote.config", template);
			RunnerJNILib.events.clear();
			// A second RemoteConfig_init sends no remote_config event, while initRemoteConfig
			// fetches again.
			fb.RemoteConfig_init("speed;5", 1);
			idle();
			assertNull(Runner.event("remote_config"));
			fb.initRemoteConfig("speed;5;title;Hi;flag;yes", 1);
			idle();
			// A successful fetch reports 1 and clears the retry timer, and the fetched values
			// replace the defaults: speed goes from 5 to 7.5 and flag is no longer yes.
			assertEquals(1.0, Runner.event("remote_config").get("fetch"));
			assertNull(fb.time);
			assertEquals(7.5, fb.RemoteConfig_getDouble("speed"), 0);
			assertEquals("Island of plenty", fb.RemoteConfig_getString("title"));
			assertEquals(0.0, fb.getRemoteBool("flag"), 0);
		} finally {
			System.setProperty("remote.config", template);
			// Cancels any leftover retry timer so it cannot fire during a later test.
			if (fb.time != null) fb.time.cancel();
		}
	}
}
