/*
 * Streams the device log to the game for debugging: start_adb_log clears the log buffer, then a
 * background thread reads logcat line by line. Each line is sent as an async event with id
 * "logcat" and the text under "log". The thread ends when the stream ends or an exception occurs,
 * and the error is written with Log.e.
 */
package com.jaldania.tb_island;

import android.util.Log;

import com.yoyogames.runner.RunnerJNILib;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class otf_debug extends RunnerSocial {
    private Thread logThread;
    private static final int EVENT_OTHER_SOCIAL = 70;

    /**
     * Returns a fixed string rather than reading it from the context.
     */
    public String package_name(){
        return "com.jaldania.tb_island";
    }
    public void start_adb_log(){
        // One stream at a time; a second call while it runs would forward every line twice.
        if (logThread != null && logThread.isAlive()) return;
        logThread=new Thread() {
            @Override
            public void run() {
                Process process = null;
                try {
                    Runtime.getRuntime().exec( "logcat -c");
                    process = Runtime.getRuntime().exec( "logcat v main");
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()));

                    String line = "";
                    // readLine blocks until logcat prints, so the loop runs as long as the process
                    // does, and each line gets its own map.
                    while ((line = bufferedReader.readLine()) != null) {
                        int dsMapIndex = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMapIndex, "id", "logcat");
                        RunnerJNILib.DsMapAddStringTs(dsMapIndex, "log", line);
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMapIndex, EVENT_OTHER_SOCIAL);
                    }
                }catch (Exception e){
                    Log.e("yoyo",e.toString());
                }finally {
                    // Destroying the process also closes the stream that the reader wraps.
                    if (process != null) process.destroy();
                }
            }
        };
        logThread.start();
    }
}
