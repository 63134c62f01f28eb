/*
 * Small helpers called from the game. They return the time-zone offset, the device id, the package
 * name and the language, and they open a rate-us page, save and read a string in a fixed
 * external-storage file, check whether a package is installed, and launch an app or its store
 * page. The methods are independent except that TZ_rateus_android builds its intents with
 * rateIntentForUrl. TZ_new_run reports which path it took as an async ds map of event type 70
 * before starting the activity.
 */
package com.jaldania.tb_island;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import util.LogHelper;

import com.yoyogames.runner.RunnerJNILib;

import compat.PackageInfoHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class tz_class{
	
	private Intent rateIntentForUrl(String url) {

	    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, RunnerActivity.CurrentActivity.getPackageName())));
	    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
	            Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
	    if (Build.VERSION.SDK_INT >= 21) {
	        flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
	    } else {
	        //noinspection deprecation
	        flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
	    }
	    intent.addFlags(flags);
	    return intent;
	}
 
	/**
	 * Offset from UTC in milliseconds without daylight saving; for UTC+3 this returns 10800000.
	 */
	public double TZ_get(){
		
		return java.util.Calendar.getInstance().getTimeZone().getRawOffset();
	}
	
	public String TZ_get_id(){
		
		Log.i("yoyo", "-----------------------------------------------------------------");
		String android_id = Settings.Secure.getString(RunnerActivity.CurrentActivity.getContentResolver(),Settings.Secure.ANDROID_ID); 
		Log.i("yoyo", "-----------------------------------------------------------------");
		return android_id;
	}
	
	public String TZ_get_name(){
		
		
		return RunnerActivity.CurrentActivity.getPackageName();
	}

	public String TZ_get_loc(){
		String lang = RunnerActivity.CurrentActivity.getResources().getConfiguration().locale.getLanguage();
		Log.i("yoyo", "-------+++++++++++++++++++++_____________________");
		TZ_get_id();
		Log.i("yoyo", "-------+++++++++++++++++++++_____________________");
		return lang;
	}
	
	/**
	 * Tries the market: scheme first and falls back to the https page only when no activity
	 * handles it; if the fallback also has no handler, the exception propagates.
	 */
	public double TZ_rateus_android(){
		
		
		try {
		    Intent rateIntent = rateIntentForUrl("market://details");
		    RunnerActivity.CurrentActivity.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
		    Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details"); 
		    RunnerActivity.CurrentActivity.startActivity(rateIntent);
		}
		
		return 1.0;
	}
	
	/**
	 * Each call replaces the whole file with data, written in the platform default charset. A
	 * write error is only logged.
	 */
	public void TZ_save_reg(String data) {
		 
			File dir = new File(Environment.getExternalStorageDirectory()+"/.jaldania");
			if (!dir.exists())    
		       dir.mkdir(); 
		    String filename = Environment.getExternalStorageDirectory()+"/.jaldania"+"/"+"dataenc.bin";
	        try {
	            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(filename));
	            outputStreamWriter.write(data);
	            outputStreamWriter.close();
	        }
	        catch (IOException e) {
	            Log.e("yoyo", "File write failed: " + e.toString());
	        } 
	    }
	 
	/**
	 * Lines are joined without separators, so saved "a\nb" reads back as "ab". A missing or
	 * unreadable file gives an empty string.
	 */
	public String TZ_get_reg() {

	    String ret = "";
	    String filename = Environment.getExternalStorageDirectory()+"/.jaldania"+"/"+"dataenc.bin";
	    try {
	        InputStream inputStream = new FileInputStream(filename);

	        if ( inputStream != null ) {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (receiveString = bufferedReader.readLine()) != null ) {
	                stringBuilder.append(receiveString);
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	        Log.e("yoyo", "File not found: " + e.toString());
	    } catch (IOException e) {
	        Log.e("yoyo", "Can not read file: " + e.toString());
	    }

	    return ret;
	}
	
	/**
	 * Same lookup as check_pack in play_ads: 1.0 if found, 0.0 on NameNotFoundException.
	 */
	public double TZ_pack(String packageName){
		PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();
		try {
			if (Build.VERSION.SDK_INT >= 33){
				PackageInfoHelper.getPackageInfo(pm, packageName, PackageInfoHelper.defaultFlags());
			} else {
				pm.getPackageInfo(packageName, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.log("TzExt:  game is not exist = ", packageName, "yoyo");
			return 0.0;
		}
		LogHelper.log("TzExt: game is exist = ", packageName, "yoyo");
		return 1.0;
	}
	
	/**
	 * Uses the app's launch intent when one exists; otherwise it opens the market details page,
	 * and the event records "game" or "market" to match. The event is sent before startActivity,
	 * so an ActivityNotFoundException for the market intent comes after the game has been told.
	 */
	public void TZ_new_run(String bundle){
		Context context = RunnerActivity.CurrentActivity;
		
		int asyncMap = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
	    RunnerJNILib.DsMapAddStringTs(asyncMap, "id", "tap_promo_game");
	    RunnerJNILib.DsMapAddStringTs(asyncMap, "name", bundle);
	    
        PackageManager pm = context.getPackageManager();
        Intent launchIntent = pm.getLaunchIntentForPackage(bundle);
        if(launchIntent == null){ //the app is not installed
        	RunnerJNILib.DsMapAddStringTs(asyncMap, "open", "market");
            launchIntent = new Intent(Intent.ACTION_VIEW);
            launchIntent.setData(Uri.parse("market://details?id=" + bundle));
        }else {
        	RunnerJNILib.DsMapAddStringTs(asyncMap, "open", "game");
        }
        
        RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap, 70);
        
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
	}
}
