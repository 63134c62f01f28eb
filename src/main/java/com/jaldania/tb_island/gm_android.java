/*
 * Native helpers for the game runner: a country lookup, music volume as a percent, total RAM, a
 * text-input dialog, toasts, exiting the app and an in-app review request. Results that arrive
 * later are sent back as async events, each built as a ds map and raised with code
 * EVENT_OTHER_SOCIAL and told apart by its "id" or "type" key. Dialog and toast work is posted to
 * RunnerActivity.ViewHandler, and the lookup runs on a new thread. The am field is read at
 * construction, so RunnerActivity.CurrentActivity must be set before an instance is created.
 */
package com.jaldania.tb_island;

import a7.u_2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.yoyogames.runner.RunnerJNILib;

import crashlytics.c_2;

import helpers.StringFormat;

import audio.VolumeHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import s3.d_2;
import s3.f_2;

import t3.g_2;

public class gm_android extends RunnerSocial {

	private final ReentrantLock lock = new ReentrantLock();
	/**
	 * Static counter shared by all instances; pre-increment makes the first dialog id 1.
	 */
	private static int uDialogId = 0;

	/**
	 * Returns at once; the result arrives as a "location" event.
	 */
	public static void gm_get_geo() {
		new Thread(() -> fetchGeo()).start();
	}

	@Override
	public void onResume() {
		// The "afterResume" event is raised only once the native library is loaded and an activity
		// exists.
		if (RunnerJNILib.bool_loadLibrary) {
			if (RunnerActivity.CurrentActivity != null) {
				int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
				RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "afterResume");
				RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
			}
		}
	}

	public void gm_sleep(double milliseconds) {
		try {
			// Blocks the calling thread; the cast drops the fraction, so 16.9 sleeps 16 ms.
			Thread.sleep((long)milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public AudioManager am = (AudioManager) RunnerActivity.CurrentActivity.getSystemService(Context.AUDIO_SERVICE);

	/**
	 * Maps the music stream volume onto 0–100 between the minimum and the maximum, e.g. min 0, max
	 * 15, current 6 gives 40. Equal min and max make the range zero, and double division then
	 * yields NaN or infinity rather than throwing.
	 */
	public double gm_getPercentVolume() {
		double minVolume = VolumeHelper.getMinVolume(am);
		double maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		double currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		double valueRange = maxVolume - minVolume;
		double percentVolume = (currentVolume - minVolume) / valueRange * 100;

		return percentVolume;
	}

	/**
	 * Reads the JSON reply and sends "country_iso" as the result. Network errors, an error status
	 * or a missing key send "errore" instead, so each call raises one "location" event.
	 */
	private static void fetchGeo() {
		HttpURLConnection con = null;
		try {
			Log.i("yoyo", "start check geo");
			URL url = new URL("https://ifconfig.co/json");
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");

			// The code is only logged; for an error status getInputStream throws, which leads to
			// the catch.
			int responseCode = con.getResponseCode();
			Log.i("yoyo", "Response Code: " + responseCode);

			BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();

			JSONObject jsonResponse = new JSONObject(response.toString());
			String geo = jsonResponse.getString("country_iso");

			int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "location");
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", geo);
			RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
		} catch (Exception e) {
			Log.i("yoyo", "exception get geo" + e.toString());

			int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "location");
			RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", "errore");
			RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
		} finally {
			// Also closes the response stream that the reader wraps.
			if (con != null) con.disconnect();
		}
	}

	public double RAM_get() {

		ActivityManager actManager = (ActivityManager) RunnerActivity.CurrentActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		// Integer division to MiB, e.g. 3,900,000,000 bytes gives 3719.
		long totalRAM = memInfo.totalMem / 1048576L;
		return totalRAM;
	}

	/**
	 * Every event raised in this class uses this code.
	 */
	private static final int EVENT_OTHER_SOCIAL = 70;

	public gm_android() {

	}

	public void game_end() {
		RunnerJNILib.ExitApplication();
	}

	public String android_package_name() {
		return RunnerActivity.CurrentActivity.getPackageName();
	}

	public double android_InputStringAsync(final String sMessage, final String sDefault) {
		// The id is returned before the dialog exists, so the caller matches the later event by
		// this number.
		int idDialog = ++uDialogId;
		Log.i("yoyo", "android_InputStringAsync(\"" + sMessage + "\", \"" + sDefault + "\"," + idDialog + ")");
		// Set before posting, ahead of the dialog being built.
		RunnerActivity.FocusOverride = true;

		RunnerActivity.ViewHandler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(RunnerJNILib.ms_context);
				final EditText input = new EditText(RunnerJNILib.ms_context);
				input.setText(sDefault);
				input.setSingleLine();
				// Case-insensitive match on the message selects the email keyboard.
				if(sMessage.toLowerCase().equals("email")){
					input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				builder.setView(input);


				// Not cancelable, so the user must press one of the two buttons. OK sends status 1
				// with the typed text, and Cancel sends status 0 with the default.
				builder.setMessage(sMessage)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "type", "input_string");
								RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "id", idDialog);
								RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "status", 1.0);
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", input.getText().toString());
								RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
							}
						});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
						RunnerJNILib.DsMapAddStringTs(dsMapIndex, "type", "input_string");
						RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "id", idDialog);
						RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "status", 0.0);
						RunnerJNILib.DsMapAddStringTs(dsMapIndex, "result", sDefault);
						RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
					}
				});
				builder.create().show();

				final InputMethodManager imm = (InputMethodManager)RunnerActivity.CurrentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focus and the keyboard are requested 100 ms after show, on the same view.
				input.postDelayed(new Runnable() {
					@Override
					public void run() {
						input.requestFocus();
						imm.showSoftInput(input, 0);
					}
				},100);
			}
		});
		return idDialog;
	}


	/**
	 * Posted to the UI thread so it may be called from any thread.
	 */
	public void push_toast(final String text) {
		RunnerActivity.ViewHandler.post(new Runnable() {
			@Override
			public void run() {
				Context context = RunnerActivity.CurrentActivity;

				Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				Log.i("yoyo", "SHOW TOAST");
				toast.show();
			}
		});
	}


	/**
	 * Requests review info and, when it arrives, runs the review flow. The "android_rate_us" event
	 * carries status 1 once the flow task completes, whatever its outcome, and status 0 when the
	 * info request fails.
	 */
	public void Rate_new( ) {
		Context context = RunnerActivity.CurrentActivity;

		// The application context is preferred and the activity is used otherwise.
		final Context cxt = (context.getApplicationContext() != null) ? context.getApplicationContext() : context;

		f_2 reviewService = new f_2(cxt);
		c_2 managerImpl = new c_2(reviewService);
		f_2 managerService = (f_2) managerImpl.b_4;
		u_2 serviceLogger = f_2.c;
		serviceLogger.e("requestInAppReview (%s)", new Object[]{managerService.b});
		Task task;
		if (managerService.a == null) {
			// The Play Store service is unavailable, so the request fails right away
			if (Log.isLoggable("PlayCore", Log.ERROR)) {
				Log.e("PlayCore",
						u_2.g(serviceLogger.b_4, "Play Store app is either not installed or not the official version", new Object[0]));
			}
			// The message takes text for code -1 from u3.a_2.a and u3.a_2.b when the first map has
			// that key, and is empty otherwise.
			Integer errorCode = -1;
			HashMap errorMessages = u3.a_2.a;
			String message = String.format(Locale.getDefault(), "Review Error(%d): %s", errorCode,
					!errorMessages.containsKey(errorCode) ? ""
					: StringFormat.concatFour((String) errorMessages.get(errorCode),
					" (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
					(String) u3.a_2.b.get(errorCode), ")"));
			Status status = new Status(-1, message, null);
			// This task has already failed, so the listener below takes its status 0 path.
			task = Tasks.forException(new m3.a_2(status));
		} else {
			// Otherwise the task completes later through source, which is registered under the
			// connection.f monitor before the request is posted.
			TaskCompletionSource source = new TaskCompletionSource<>();
			g_2 connection = managerService.a;
			d_2 request = new d_2(managerService, source, source, 0);
			synchronized (connection.f) {
				connection.e.add(source);
				source.getTask().addOnCompleteListener(new c_2(connection, source, false, 28));
			}
			synchronized (connection.f) {
				// The counter's previous value only decides whether the debug line is logged.
				if (connection.k.getAndIncrement() > 0) {
					u_2 connectionLogger = connection.b;
					if (Log.isLoggable("PlayCore", Log.DEBUG)) {
						Log.d("PlayCore", u_2.g(connectionLogger.b_4, "Already connected to the service.", new Object[0]));
					}
				}
			}
			connection.a().post(new d_2(connection, source, request, 1));
			task = source.getTask();
		}
		task.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<s3.a_2>() {
			@Override
			public void onComplete(Task<s3.a_2> task) {
				if (task.isSuccessful()) {
					s3.a_2 reviewInfo = task.getResult();

					// We can get the ReviewInfo object
					Activity activity = RunnerActivity.CurrentActivity;
					s3.c_2 info = (s3.c_2) reviewInfo;
					Task flow;
					// When info.b is set, the flow completes at once without starting an activity,
					// and status 1 is still sent.
					if (info.b) {
						flow = Tasks.forResult(null);
					} else {
						// The review screen runs in PlayCoreDialogWrapperActivity; it completes
						// flowSource through the result receiver built on managerImpl.c.
						Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
						intent.putExtra("confirmation_intent", info.a);
						intent.putExtra("window_flags",
								activity.getWindow().getDecorView().getWindowSystemUiVisibility());
						TaskCompletionSource flowSource = new TaskCompletionSource<>();
						intent.putExtra("result_receiver", new N1.c_2((Handler) managerImpl.c, flowSource));
						activity.startActivity(intent);
						flow = flowSource.getTask();
					}
					flow.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
							int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
								RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "android_rate_us");
								RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "status", 1.0);
								RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
						}
					});
				} else {
					// There was some problem, log or handle accordingly
					int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
					RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "android_rate_us");
					RunnerJNILib.DsMapAddDoubleTs(dsMapIndex, "status", 0.0);
					RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
				}
			}
		});
	}







}
