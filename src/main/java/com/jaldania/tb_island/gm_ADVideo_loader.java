/*
 * Downloads one promotional video and its preview image, and fetches them again only when the
 * server's config token changes. loader_init builds a config URL from the dev flag, the app
 * package name and a group, then reads the JSON response on a background thread. If the response's
 * "token" differs from the one stored under "version", the first "ads" entry's link and img are
 * saved as adsvideo.mp4 and adsvideo.png in the app files directory, and then the token is stored.
 * The initialize flag is set after a successful or unneeded download, and get_path returns the
 * video path only when it is set. Any exception schedules another loader_init 20 seconds later.
 */
package com.jaldania.tb_island;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.yoyogames.runner.RunnerJNILib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class gm_ADVideo_loader extends RunnerSocial
{
    InputStream strem; // поток данных
    JSONObject map;
    JSONArray arr_obj;
    String resl;

    /**
     * A value of 1 selects the debug config name in loader_init; any other value selects the
     * release name.
     */
    double dev_mode = 0;
    /**
     * Written by the request thread and read by loader_init and get_path on other threads;
     * volatile makes those writes visible across threads.
     */
    volatile boolean initialize = false;
    boolean fake_init = false;
    boolean load_new =false;
    /**
     * Single timer shared by every 20-second retry that loader_init schedules.
     */
    final Timer time = new Timer();

    String urll = "";
    int cur_game = -1;
    int cur_version = -1;
    String data_path = "";

    /**
     * Built when the object is constructed, so RunnerActivity.CurrentActivity must already be set;
     * it holds the last applied token under the key "version".
     */
    SharedPreferences pref = RunnerActivity.CurrentActivity.getSharedPreferences("ADSloader", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();

    public gm_ADVideo_loader() { }

    /**
     * Blocking helper that returns the number of bytes saved, or -1 on any failure; it is called
     * only from the request thread.
     */
    public static int downloadVideo(gm_ADVideo_loader loader, String uri, String path) { return loader.syncDownload(uri, path); }


    /**
     * Streams the HTTPS response body to the file and keeps the file only when the byte count
     * equals Content-Length. For example, a header of 5000 with 5000 bytes read returns 5000,
     * while 4000 bytes read deletes the file and returns -1. When the length is unknown,
     * getContentLength returns -1, so the counts never match.
     */
    private int syncDownload(String uri, String path)
    {
        File file = new File(path);
        // Removes any earlier copy so that a failed download cannot leave an old file behind;
        // otherwise the parent directories are created.
        if ( file.exists() ) file.delete();
        else file.getParentFile().mkdirs();

        try
        {
            URL url = new URL(uri);
            HttpsURLConnection c = (HttpsURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            InputStream is = c.getInputStream();
            Integer dlen = c.getContentLength();

            FileOutputStream fos = new FileOutputStream(file);
            Integer len = 0;
            int read;
            byte[] buff = new byte[4096];

            try
            {
                while ( (read = is.read(buff)) > 0 )
                {
                    fos.write(buff, 0, read);
                    len = len + read;
                }
            }
            finally
            {
                is.close();
                fos.close();
            }

            // equals compares boxed Integer values; == would compare references for counts outside
            // the small-integer cache.
            if ( !len.equals(dlen) )
            {
                file.delete();
                return -1;
            }
            return len;
        }
        catch (Exception e)
        {
            Log.e("yoyo", e.toString());
            file.delete();
            return -1;
        }
    }

    /**
     * Only the first call is forwarded, even if that load fails; later attempts come from the
     * timer inside loader_init.
     */
    public void fake_init(double dev,String group)
    {
        if(fake_init) return;
        fake_init = true;
        loader_init(dev,group);
    }

    public void loader_init(double dev,String group)
    {
        Log.i("yoyo", "loader_init");
        // Returns early once a load has succeeded, which also ends the timer's retry chain.
        if(initialize) return;
        dev_mode = dev;
        data_path = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath();

        // With dev 1, package p and group "2", the query name is AdsVideoDebug_p_group2; otherwise
        // it is AdsVideo_p_group2.
        if(dev_mode == 1)
        urll = ("https://cdn.promo-server.example/ipromo/get_promo.php?name=AdsVideoDebug_"+RunnerActivity.CurrentActivity.getPackageName()+"_group"+group);
        else  urll = ("https://cdn.promo-server.example/ipromo/get_promo.php?name=AdsVideo_"+RunnerActivity.CurrentActivity.getPackageName()+"_group"+group);
        Log.i("yoyo","ADSVideo Link load: url = "+urll);

        // Network I/O runs off the calling thread because Android rejects it on the main thread.
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    URL url = new URL(urll);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    try
                    {
                        urlConnection.setRequestMethod("GET");
                        strem = urlConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(strem));
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        // чтение ответа сервера
                        while ((line = bufferedReader.readLine()) != null) { stringBuilder.append(line); };
                        resl = stringBuilder.toString();
                    }
                    finally
                    {
                        // closes the response stream too
                        urlConnection.disconnect();
                    }
                    Log.i("yoyo","ADSVideo: result after request = "+resl);

                    // A malformed body throws JSONException, which reaches the catch block and
                    // schedules a retry.
                    map = new JSONObject(resl);
                    if(map == null)
                    {
                        time.schedule(new TimerTask()
                        {
                            public void run()
                                {
                                    Log.i("yoyo","ADSVideo: restart request ");
                                    loader_init(dev_mode,group);
                                }
                        }, 20*1000);
                        Log.i("yoyo","ADSVideo: Eror null response ");
                        return;
                    }

                    // The token is saved only after both files download. If either fails, the old
                    // token stays, so the next loader_init call downloads both again.
                    if(!map.getString("token").equals(pref.getString("version","")))
                    {
                        Log.i("yoyo","ADSVideo: start load new version");
                        JSONArray ads = map.getJSONArray("ads");

                        // Only the first entry of "ads" is used; the video downloads before the
                        // image.
                        if(downloadVideo(gm_ADVideo_loader.this, ads.getJSONObject(0).getString("link"), data_path+ "/adsvideo.mp4") == -1)
                        {
                            Log.i("yoyo","ADSVideo: load failed");
                            return;
                        };
                        if(downloadVideo(gm_ADVideo_loader.this,ads.getJSONObject(0).getString("img"),data_path + "/adsvideo.png") == -1)
                        {
                            Log.i("yoyo","ADSVideo: load failed");
                            return;
                        };
                        Log.i("yoyo","ADSVideo: load succes");
                        editor.putString("version", map.getString("token"));
                        editor.commit();
                        initialize = true;
                    }
                    else
                    {
                        Log.i("yoyo","ADSVideo: config dont change use old");
                        // Uses adsvideo.mp4 and adsvideo.png written by an earlier run.
                        initialize = true;
                    }
                }
                catch (Exception e)
                {
                    // The retry reuses the same dev_mode and group captured from this call.
                    initialize = false;
                    Log.i("yoyo","eroree "+e);
                    time.schedule(new TimerTask()
                    {
                        public void run()
                        {
                            Log.i("yoyo","ADSVideo: restart request ");
                            loader_init(dev_mode,group);
                        }
                    }, 20*1000);
                }
            }
        }.start();
    }

    /**
     * Callers must compare the result against the literal "Erorr" string returned before
     * initialization.
     */
    public String get_path()
    {
        if(initialize)
        return data_path +"/adsvideo.mp4";
        else Log.i("yoyo","AdsVideo: not initialize dont have video");
        return "Erorr";
    }
}
