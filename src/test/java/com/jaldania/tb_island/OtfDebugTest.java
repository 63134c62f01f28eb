/*
 * Checks that after start_adb_log, lines written to the Android log reach the game as logcat
 * events. The test keeps logging until a line tagged island arrives, then ends the logcat child
 * processes of this JVM.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;

import android.util.Log;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtfDebugTest {
	@Test
	public void linesLoggedAfterTheCallReachTheGame() throws Exception {
		Runner.start();
		otf_debug debug = Runner.ext("otf_debug");
		debug.start_adb_log();
		// the clear and the follow run on the extension's thread: log until a line comes through
		Map<String, Object> event = null;
		// Tries up to 100 times at 50 ms each, stopping as soon as the latest logcat event starts
		// with I/island.
		for (int i = 0; i < 100 && (event == null || !event.get("log").toString().startsWith("I/island")); i++) {
			Log.i("island", "line " + i);
			Thread.sleep(50);
			event = Runner.event("logcat");
		}
		// Ends every child process whose command line mentions logcat, so the follow does not
		// outlive the test.
		ProcessHandle.current().children().filter(p -> p.info().commandLine().orElse("").contains("logcat"))
				.forEach(ProcessHandle::destroy);
		assertNotNull(event);
		assertTrue(event.get("log").toString(), event.get("log").toString().matches("I/island: line \\d+"));
	}
}
