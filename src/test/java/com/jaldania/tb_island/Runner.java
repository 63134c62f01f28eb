package com.jaldania.tb_island;

import com.yoyogames.runner.RunnerJNILib;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the runner's stand-in as the program does and reads back what the game receives. */
final class Runner {
	static ActivityController<RunnerActivity> start() {
		// Events are static and shared, so they are cleared to let event() see only this test's
		// events.
		RunnerJNILib.events.clear();
		return Robolectric.buildActivity(RunnerActivity.class).setup();
	}

	@SuppressWarnings("unchecked")
	static <T> T ext(String name) {
		return (T) RunnerActivity.CurrentActivity.extensions.get(name);
	}

	/** The last event whose "id" is the given one, or null. */
	static Map<String, Object> event(String id) {
		// Scanned under the RunnerJNILib class lock, since events also arrive from other threads.
		synchronized (RunnerJNILib.class) {
			// Scans from the end, so the newest matching event wins.
			for (int i = RunnerJNILib.events.size() - 1; i >= 0; i--) {
				if (id.equals(RunnerJNILib.events.get(i).get("id"))) return RunnerJNILib.events.get(i);
			}
		}
		return null;
	}
}
