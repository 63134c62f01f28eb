// Stand-in for the game runner's activity (the host, not part of this project): creates the
// extension classes by name, calls Init() on the RunnerSocial ones and forwards resume and pause.
package com.jaldania.tb_island;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yoyogames.runner.RunnerJNILib;

import java.util.LinkedHashMap;
import java.util.Map;

public class RunnerActivity extends Activity {
	/** The extension classes of this package that the runner creates, in order. */
	public static final String[] EXTENSIONS = {"DelegateIos", "tz_class", "text_render", "gm_android", "popUp", "gm_iron_source"};

	public static RunnerActivity CurrentActivity;
	public static Handler ViewHandler;
	public static boolean FocusOverride;
	/** Set by gm_iron_source (by reflection) when an interstitial is about to cover the game. */
	public boolean hide_view;
	public final Map<String, Object> extensions = new LinkedHashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentActivity = this;
		ViewHandler = new Handler(Looper.getMainLooper());
		RunnerJNILib.ms_context = this;
		RunnerJNILib.bool_loadLibrary = true;
		try {
			for (String name : EXTENSIONS) {
				extensions.put(name, Class.forName(RunnerActivity.class.getPackage().getName() + "." + name).getConstructor().newInstance());
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (Object extension : extensions.values()) {
			if (extension instanceof RunnerSocial) ((RunnerSocial) extension).Init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (Object extension : extensions.values()) {
			if (extension instanceof RunnerSocial) ((RunnerSocial) extension).onResume();
		}
	}

	@Override
	protected void onPause() {
		for (Object extension : extensions.values()) {
			if (extension instanceof RunnerSocial) ((RunnerSocial) extension).onPause();
		}
		super.onPause();
	}
}
