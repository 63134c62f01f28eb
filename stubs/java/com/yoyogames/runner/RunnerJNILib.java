// Stand-in for the game runner's native bridge (not part of this project): keeps each DS map the
// extensions build and prints every async event the game would receive as one line.
package com.yoyogames.runner;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib {
	public static Context ms_context;
	public static boolean bool_loadLibrary;
	public static final List<Map<String, Object>> events = new ArrayList<>();
	private static final List<Map<String, Object>> maps = new ArrayList<>();

	public static synchronized int jCreateDsMapTs(String[] keys, String[] strings, double[] numbers) {
		maps.add(new LinkedHashMap<>());
		return maps.size() - 1;
	}

	public static synchronized void DsMapAddStringTs(int map, String key, String value) {
		maps.get(map).put(key, value);
	}

	public static synchronized void DsMapAddDoubleTs(int map, String key, double value) {
		maps.get(map).put(key, value);
	}

	public static synchronized void CreateAsynEventWithDSMapTs(int map, int code) {
		Map<String, Object> event = maps.get(map);
		events.add(event);
		System.out.println("event " + code + " " + event);
	}

	public static void ExitApplication() {
		System.out.println("exit");
		if (ms_context instanceof Activity) ((Activity) ms_context).finish();
	}
}
