/*
 * Picks which of a semicolon-separated list of other apps to promote, keeping a JSON record per
 * bundle with counters run, run_to and install, each stored as a string inside one JSON object
 * under the "map" preference. playADS_init must run first: it sets the limits, fills arr, seeds
 * missing records and starts the periodic install check. Before that call arr is null and run_kill
 * is 0, so check_install fails inside its catch and playADS_getBundle returns an empty string.
 * playADS_getBundle picks the least-shown eligible bundle, playADS_openLink opens its store page
 * and counts the visit, and check_install marks installed bundles. Results reach the game as async
 * ds-map events of type 70.
 */
package com.jaldania.tb_island;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import util.LogHelper;

import com.yoyogames.runner.RunnerJNILib;

import compat.PackageInfoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class play_ads extends RunnerSocial{
	
	/**
	 * Created together with the instance, so RunnerActivity.CurrentActivity must already be set by
	 * then; every method shares this one editor, and each commit() writes synchronously.
	 */
	SharedPreferences pref = RunnerActivity.CurrentActivity.getSharedPreferences("play_ads", Context.MODE_PRIVATE);
	SharedPreferences.Editor editor = pref.edit();
	/**
	 * Number of picks playADS_getBundle may still make; it drops by one per pick, is kept only in
	 * memory and is reset by each playADS_init.
	 */
	double run_kill;
	/**
	 * run_to_kill and show_kill are exclusive caps on a bundle's run_to and run counts when
	 * playADS_getBundle picks.
	 */
	double run_to_kill;
	double show_kill;
	String[] arr;
	
	final Timer time = new Timer();

	/**
	 * Bundle returned by the last pick; check_install clears it once that bundle is found
	 * installed, so install_after_url is sent once per pick.
	 */
	String last_bundle = "";
	TimerTask checker;
	
	/**
	 * Synchronized because both the Timer thread and onResume call it. Any exception, such as an
	 * unparsable map or a bundle missing from it, abandons the whole pass before anything is
	 * saved.
	 */
	public synchronized void check_install(){
		
		if (RunnerActivity.CurrentActivity == null)
        return;
		try {
			
			Log.i("yoyo","check_install");
			
			JSONObject game_map = new JSONObject(pref.getString("map",""));
			
			for (String key : arr){
				if (check_pack(key) == 1.0){
					if(last_bundle.equals(key)){
						int asyncMap = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
				        RunnerJNILib.DsMapAddStringTs(asyncMap, "id", "PlayAds");
				        RunnerJNILib.DsMapAddStringTs(asyncMap, "status", "install_after_url");
				        RunnerJNILib.DsMapAddStringTs(asyncMap, "game_bundle", last_bundle);
				        RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap, 70);
						last_bundle = "";
				        
					}
					// Records are nested as strings, so each one is parsed, changed and written
					// back as a string.
					JSONObject last_game = new JSONObject(game_map.getString(key));
					last_game.put("install",1);
					game_map.put(key,last_game.toString());
				}
			}
			Log.i("yoyo","game map after init : " + game_map.toString());
			editor.putString("map", game_map.toString());
			editor.commit();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns 1.0 when the package lookup succeeds and 0.0 on NameNotFoundException; from API 33
	 * the lookup goes through PackageInfoHelper with its default flags.
	 */
	public double check_pack(String packageName){
		PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();
		try {
			if (Build.VERSION.SDK_INT >= 33){
				PackageInfoHelper.getPackageInfo(pm, packageName, PackageInfoHelper.defaultFlags());
			} else {
				pm.getPackageInfo(packageName, 0);
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.log("PlayAds:  game is not exist = ", packageName, "yoyo");
			return 0.0;
		}
		LogHelper.log("PlayADS: game is exist = ", packageName, "yoyo");
		return 1.0;
	}
	
	/**
	 * Re-checks on resume, so an install made in the store is counted at once instead of waiting
	 * for the timer.
	 */
	@Override
		public void onResume() {
		    check_install();
		}
	
	/**
	 * A bundle qualifies when run is below both show_kill and 99, run_to is below run_to_kill and
	 * install is not 1. The lowest run wins, and ties go to the earlier entry in arr. Example:
	 * show_kill 3, run_to_kill 2, A{run 1, run_to 0}, B{run 0, run_to 2}, C{run 0, run_to 0}: B
	 * fails on run_to, C beats A, and C's run becomes 1.
	 */
	public synchronized String playADS_getBundle(){
		try {
				if(run_kill <= 0.0){
					Log.i("yoyo","show limit false ");
					return "";
				}
					
				check_install();
				JSONObject game_map = new JSONObject(pref.getString("map",""));
				int minValue = 99;
				String type_key = "";
				
			 	List<String> keyList = new ArrayList<String>();
			 	
			 	for (String key : arr){
					JSONObject game = new JSONObject(game_map.getString(key));
					
					if( (game.getInt("run") < minValue) && (game.getInt("run_to") < run_to_kill) && (game.getInt("run") < show_kill) && (game.getInt("install") != 1)){
						minValue = game.getInt("run");
						type_key = key;
					}
				}
			 	
			 	if(type_key.equals("")){
			 		Log.i("yoyo","dont have game to run ");
			 		return "";
			 	}
				
				JSONObject game = new JSONObject(game_map.getString(type_key));
				game.put("run", game.getInt("run")+1);
				game_map.put(type_key,game.toString());
				editor.putString("map", game_map.toString());
				editor.commit();
				Log.i("yoyo","game show " + type_key);
				last_bundle = type_key;
				
				int asyncMap = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
		        RunnerJNILib.DsMapAddStringTs(asyncMap, "id", "PlayAds");
		        RunnerJNILib.DsMapAddStringTs(asyncMap, "status", "show_game");
		        RunnerJNILib.DsMapAddStringTs(asyncMap, "game_bundle", last_bundle);
		        RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap, 70);
		        
		        run_kill = run_kill-1;
		        
				return type_key;
			 	
				} catch (Exception e) {
					Log.i("yoyo","Eror show");
					return "";
				}
		 }
	
	/**
	 * The parameters shadow the fields, hence this. Records for bundles dropped from the list stay
	 * stored but are never read, because every loop walks arr.
	 */
	public synchronized void playADS_init(String list_bundle,double run_kill,double to_run_kill,double show_kill){
		
		this.run_kill = run_kill;
		this.run_to_kill = to_run_kill;
		this.show_kill = show_kill;
		JSONObject map = new JSONObject();
		
		arr = list_bundle.split(";");
		try {
			
			if(pref.getString("map","").equals("")){
				for (String key : arr){
					JSONObject val = new JSONObject();
					val.put("run", 0);
					val.put("install", 0);
					val.put("run_to", 0);
					map.put(key,val.toString());
				}
				editor.putString("map", map.toString());
				editor.commit();
			} 
			
			JSONObject game_map = new JSONObject(pref.getString("map",""));
			for (String key : arr){
				if(!game_map.has(key)){
					JSONObject val = new JSONObject();
					val.put("run", 0);
					val.put("install", 0);
					val.put("run_to", 0);
					game_map.put(key,val.toString());
					editor.putString("map", game_map.toString());
					editor.commit();
				}
			}
			
			// check_install runs on the Timer thread every 30 s, first after 30 s. Only the first
			// call to init schedules the repeating task; it reads the current arr.
			if(checker == null)
				time.schedule(checker = new TimerTask(){
              public void run() {
                  check_install();
              }
          }, 30000,30000);
			
			check_install();
			
			
	       
		} catch (Exception e) {
		}
	}

	/**
	 * Sends show_game with key open_url, then opens the store page, whose referrer decodes to
	 * utm_source=<this package>&utm_campaign=playable_new<utm_campagn>, then adds one to run_to. A
	 * bundle absent from the map throws only after the page has opened, so that visit is not
	 * counted.
	 */
	public synchronized void playADS_openLink(String bundle,String utm_campagn){
 		
		try{

	        int asyncMap = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
	        RunnerJNILib.DsMapAddStringTs(asyncMap, "id", "PlayAds");
	        RunnerJNILib.DsMapAddStringTs(asyncMap, "status", "show_game");
	        RunnerJNILib.DsMapAddStringTs(asyncMap, "open_url", bundle);
	        RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap, 70);
	        
	        Log.i("yoyo","UTM URL : https://play.google.com/store/apps/details?id="+ bundle + "&referrer=utm_source%3D"+ RunnerActivity.CurrentActivity.getPackageName() +"%26utm_campaign%3Dplayable_new" + utm_campagn);
	        
	        
	        Intent intent = new Intent(Intent.ACTION_VIEW, 
            		Uri.parse("https://play.google.com/store/apps/details?id="+ bundle + "&referrer=utm_source%3D"+ RunnerActivity.CurrentActivity.getPackageName() +"%26utm_campaign%3Dplayable_new" + utm_campagn));
	        RunnerActivity.CurrentActivity.startActivity(intent);
	        
	        JSONObject game_map = new JSONObject(pref.getString("map",""));
			JSONObject game = new JSONObject(game_map.getString(bundle));
			game.put("run_to", game.getInt("run_to")+1);
			game_map.put(bundle,game.toString());
			editor.putString("map", game_map.toString());
			editor.commit();
	        
        }catch(Exception ex){
        	
        }
	}
}
