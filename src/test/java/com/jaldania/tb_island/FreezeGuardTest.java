/*
 * Drives FreezeGuard with callbacks that append to a list, then checks how the two exception types
 * turn stack text into stack frames.
 */
package com.jaldania.tb_island;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreezeGuardTest {
	private final List<String> posted = new ArrayList<>();

	/** Runs the posted events until the list has the given size or the time is up. */
	private void await(int size, long millis) throws InterruptedException {
		// t counts only sleep time, so the wait can run longer than millis by the time idle()
		// takes; callbacks reach the list only inside idle().
		for (long t = 0; t < millis && posted.size() < size; t += 50) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void warnsRecoversThenGoesCritical() throws Exception {
		FreezeGuard guard = new FreezeGuard(0, 1, () -> posted.add("warn"), () -> posted.add("crit"),
				() -> posted.add("norm"), new Handler(Looper.getMainLooper()));
		// After enter, exit, enter, only one warn arrives; the exit that follows brings norm at
		// once.
		guard.enter();
		guard.exit();
		guard.enter();
		await(1, 2500);
		assertEquals(Arrays.asList("warn"), posted);
		guard.exit();
		await(2, 100);
		assertEquals(Arrays.asList("warn", "norm"), posted);
		// An enter left open brings warn and then crit; a further enter within 1.5 s adds nothing.
		guard.enter();
		await(4, 3500);
		assertEquals(Arrays.asList("warn", "norm", "warn", "crit"), posted);
		guard.enter();
		await(5, 1500);
		assertEquals(4, posted.size());
	}

	@Test
	public void exceptionsBuildFramesFromText() {
		// Three lines give three frames: "gml_Object_player:12" sets class, method and file to the
		// name and the line to 12, while a line with no number or a non-numeric one such as
		// "bad:x" gets -1.
		for (Exception e : new Exception[] {new GMLANR("gml_Object_player:12\ngml_Script_move\nbad:x"),
				new GMLFreeze("gml_Object_player:12\ngml_Script_move\nbad:x")}) {
			StackTraceElement[] frames = e.getStackTrace();
			assertEquals(3, frames.length);
			assertEquals("gml_Object_player", frames[0].getClassName());
			assertEquals("gml_Object_player", frames[0].getMethodName());
			assertEquals("gml_Object_player", frames[0].getFileName());
			assertEquals(12, frames[0].getLineNumber());
			assertEquals(-1, frames[1].getLineNumber());
			assertEquals(-1, frames[2].getLineNumber());
		}
	}
}
