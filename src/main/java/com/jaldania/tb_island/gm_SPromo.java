/*
 * Fetches a promo list as JSON on a background thread, keeps each entry's image as a local file,
 * and lets the game pick and open a promoted game that is not installed on the device. spromo_init
 * or ipromo_init starts the request. On success the "ads" array is kept in arr_obj, images are
 * downloaded only when the server "token" differs from the saved one, and an async event with id
 * "SPromo" goes to the runner. spromo_get, spromo_getImg and spromo_getLink all read arr_obj and
 * share cur_game as the selected index, so spromo_get should run first to point cur_game at an
 * eligible entry. An exception during the request runs ipromo_init again after 20 seconds from the
 * shared Timer.
 */
package com.jaldania.tb_island;

import android.content.Context;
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

public class gm_SPromo extends RunnerSocial {

    /**
     * Private preferences file "SPromo"; it keeps the "token" of the last list whose images all
     * downloaded, so later loads can skip the downloads.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final String TAG = "yoyo";
    double dev_mode=0.0;
    /**
     * Set by the request thread and read by game-side calls, hence volatile; while true, further
     * ipromo_init calls return at once.
     */
    volatile boolean initialize=false;
    /**
     * One-shot guard for spromo_init only; the retry path calls ipromo_init directly and bypasses
     * it.
     */
    boolean spromo_init=false;
    /**
     * One timer thread runs every delayed retry for this instance.
     */
    final Timer time=new Timer();
    String urll="";
    /**
     * Index into arr_obj of the entry last chosen by spromo_get; it starts at 0, so getImg and
     * getLink point at the first entry until spromo_get moves it.
     */
    int cur_game=0;
    org.json.JSONObject map;
    String resl;
    /**
     * The "ads" array from the last response that parsed; null until a request succeeds.
     */
    org.json.JSONArray arr_obj;
    InputStream strem;
    /**
     * Files directory of the app; image i is stored there as SPromo<i>.png.
     */
    String data_path="";

    /**
     * Entry point the request thread uses for each image; returns the byte count, or -1 on
     * failure.
     */
    public static int downloadFile(gm_SPromo promo, String url, String path) {
        return promo.syncDownload(url, path);
    }

    private void log(String s) {
        helpers.LogHelper.logWithPrefix("Spromo: ", s, "yoyo");
    }

    /**
     * Blocks the calling thread until the body is read. Returns the bytes written only when they
     * match Content-Length; otherwise it deletes the file and returns -1. A response without
     * Content-Length reports -1, so such a download counts as failed.
     */
    private int syncDownload(String srcFile, String dstFile) {
        File f = new File(dstFile);

        // If our file already exists, delete it!
        if (f.exists()) {
            // Removing the old copy first means a failed download leaves no stale image under this
            // name.
            f.delete();
        } else {
            // Make sure the path is there
            f.getParentFile().mkdirs();
        }

        int totalLength = -1;
        HttpsURLConnection conn = null;
        FileOutputStream fileOut = null;

        try {
            URL url = new URL(srcFile);
            // A URL that is not https gives a plain HttpURLConnection, so this cast throws and the
            // catch returns -1.
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.connect();

            InputStream fileIn = conn.getInputStream();

            Integer fileLen = conn.getContentLength();

            // open a stream to the output file
            fileOut = new FileOutputStream(f);

            // now attempt to pull from the stream and store locally
            Integer totalBytesRead = 0;

            byte[] buff = new byte[4096];
            int bytesRead;

            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = fileIn.read(buff)) > 0) {
                fileOut.write(buff, 0, bytesRead);
                totalBytesRead += bytesRead;
            }

            fileIn.close();
            fileOut.close();

            // Integer.equals compares values, e.g. 4096 + 1000 read bytes against a header of 5096
            // gives 5096.
            if (totalBytesRead.equals(fileLen)) {
                totalLength = totalBytesRead;
            } else {
                // If we failed, delete the file that we created
                f.delete();
            }
        } catch (Exception e) {
            android.util.Log.e("yoyo", e.toString());
            f.delete();
        } finally {
            // Closing the connection also closes its input stream.
            try { if (fileOut != null) fileOut.close(); } catch (Exception e) {}
            if (conn != null) conn.disconnect();
        }

        return totalLength;
    }

    /**
     * Returns 1.0 when the package counts as installed and 0.0 when it does not. A bundle missing
     * from DelegateIos.bundles returns 1.0 without asking PackageManager, so it is never offered
     * as a promo.
     */
    public double check_pack(String bundle) {
        if (!check_scheme(bundle)) {
            log(helpers.StringFormat.concatTwo(bundle, " game exist because not actual DelegateIos"));
            return 1.0;
        }

        android.content.pm.PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();
        try {
            // API 33 and above goes through compat.PackageInfoHelper with its default flags, and
            // older releases pass 0. Only NameNotFoundException means absent, and the returned
            // info is ignored.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                // FIX FOR ANDROID 13+
                compat.PackageInfoHelper.getPackageInfo(
                        pm,
                        bundle,
                        compat.PackageInfoHelper.defaultFlags()
                );
            } else {
                pm.getPackageInfo(
                        bundle,
                        0
                );
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            helpers.LogHelper.logWithPrefix("SPromo  game is not exist = ", bundle, "yoyo");
            return 0.0;
        }
        helpers.LogHelper.logWithPrefix("SPromo game is exist = ", bundle, "yoyo");
        return 1.0;
    }

    /**
     * Exact, case-sensitive linear search of DelegateIos.bundles; a null bundle matches nothing.
     */
    public boolean check_scheme(String bundle)
    {
        for(int i=0;i< DelegateIos.bundles.length;i++)
        {
            if(DelegateIos.bundles[i].equals(bundle))
            {
                log(helpers.StringFormat.concatThree("bundle ",bundle," exist in actual delegate"));
                return true;
            }
        }
        log(helpers.StringFormat.concatThree("bundle ",bundle," not exist in actual delegate"));
        return false;
    }

    /**
     * Needs RunnerActivity.CurrentActivity to be set, since the preferences come from it.
     */
    public gm_SPromo() {
        this.pref = RunnerActivity.CurrentActivity.getSharedPreferences("SPromo", Context.MODE_PRIVATE);
        this.editor = pref.edit();

    }
    /**
     * Returns right away; the request, parsing and downloads run on a new thread. A dev value of
     * exactly 1.0 selects the debug list name, and any other value selects the normal one.
     */
    public void ipromo_init(double dev)
    {
        if(initialize)return;

        dev_mode=dev;
        data_path=RunnerJNILib.ms_context.getFilesDir().getAbsolutePath();
        if(dev_mode==1.0)urll="https://cdn.gamehub.example/ipromo/get_promo.php?name=DebugStaticPromo_"+RunnerActivity.CurrentActivity.getPackageName();
        else urll="https://cdn.gamehub.example/ipromo/get_promo.php?name=StaticPromo_"+RunnerActivity.CurrentActivity.getPackageName();
        Log.i(TAG, "SPromo: url = "+urll);
        Thread thread = new Thread() {
            @Override
            public void run() {
                HttpsURLConnection urlConnection=null;
                try {
                    URL url = new URL(urll);
                    urlConnection=(HttpsURLConnection) url.openConnection();

                    urlConnection.setRequestMethod("GET");

                    strem = urlConnection.getInputStream();
                    // Lines are joined without separators, which leaves the JSON text itself
                    // intact.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(strem));
                    StringBuilder result = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    resl=result.toString();
                    Log.i(TAG, "SPromo: result after request = "+resl);

                    map = new org.json.JSONObject(resl);
                    if (map == null) {
                        time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Log.i(TAG, "SPromo: restart request ");
                                ipromo_init(dev_mode);
                            }
                        }, 20000);
                        Log.i(TAG, "SPromo: Eror null response ");
                    }
                    // getJSONArray throws when "ads" is missing or not an array, so that case ends
                    // in the catch and is retried.
                    arr_obj = map.getJSONArray("ads");
                    if (arr_obj == null) {
                        Log.i(TAG, "SPromo: Eror null ads for show " );
                        time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Log.i(TAG, "SPromo: restart request ");
                                ipromo_init(dev_mode);
                            }
                        }, 20000);
                    }

                    org.json.JSONObject[] links = new org.json.JSONObject[arr_obj.length()];

                    for (int i = 0; i < arr_obj.length(); i++) {
                        links[i] = arr_obj.getJSONObject(i);
                    }

                   // Stays true when the token is unchanged, because nothing is downloaded, or
                   // when every image downloads.
                   boolean download_status = true;
                   // The default "" makes the first run download. A response without "token"
                   // throws here and is retried.
                   if(!map.getString("token").equals(pref.getString("token","")))
                   {
                      for (int i=0;i<arr_obj.length();i++)
                      {
                           // Files are named by array index, e.g. entry 2 becomes SPromo2.png, the
                           // same names spromo_get and spromo_getImg return. Downloads run one
                           // after another on this thread.
                           if(downloadFile( gm_SPromo.this, arr_obj.getJSONObject(i).getString("img"),data_path+"/SPromo"+String.valueOf(i)+".png" )==-1) {
                                download_status=false;
                           }
                      }
                   }
                   if (download_status) {
                        int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap, "id", "SPromo");
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, 70);
                        initialize=true;
                        // The token is saved only here, so a partial image set is fetched again on
                        // the next successful request.
                        editor.putString("token",map.getString("token"));
                        editor.commit();

                   }
                   else
                   {
                        int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap, "id", "SPromo");
                        // The event goes out even when some image failed; 70 is the value
                        // gm_android names EVENT_OTHER_SOCIAL.
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, 70);
                        initialize=true;
                   }

                } catch (Exception ex) {

                    // Network errors, bad JSON and missing keys all end here; clearing the flag
                    // lets the retry run ipromo_init.
                    initialize=false;
                    Log.i(TAG, "eroree " + ex);

                    time.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Log.i(TAG, "SPromo: restart request ");
                            // Runs on the timer thread and starts yet another request thread.
                            ipromo_init(dev_mode);
                        }
                    }, 20000);
                } finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        };
        thread.start();

    }

    /**
     * Returns a link that starts with "com.jaldania." unchanged. Otherwise it returns the text
     * between "id=" and the first "&", or up to the end of the link. For example,
     * "...details?id=com.x.y&hl=en" gives "com.x.y". Without "id=" the start is -1, so the
     * substring begins at index 2.
     */
    public String spromo_cut_bundle(String link)
    {
        int start;
        int end;
        String bundle;
        try {
            if(link.indexOf("com.jaldania.")==0)return link;
            start=link.indexOf("id=");
            end=link.indexOf("&");
            if(end==-1)end=link.length();
            bundle=link.substring(start + 3, end);
        }catch (Exception e)
        {
           // Also reached when link is null or when "&" comes before "id=", since the substring
           // range is then reversed and throws.
           bundle="";
           helpers.LogHelper.logWithPrefix("SPromo cant extract bundle from: ", link, "yoyo");
        }
        return bundle;
    }

    public String spromo_get() {
        try {

            // Also 0 before loading, so early calls give "empty_promo".
            if (spromo_validate_cnt()==0.0)
            {
                Log.i(TAG, "SPromo dont have game to show1");
                return "empty_promo";
            }
            for (int i = cur_game; i<arr_obj.length(); i++) {

                org.json.JSONObject temp = arr_obj.getJSONObject(i);
                // The cur_game != i test skips the current entry, so a repeat comes only from the
                // wrap-around loop.
                if (check_pack(spromo_cut_bundle(temp.getString("link")))==0.0 && cur_game!=i && temp.getString("link").indexOf("https://")==0) {
                        temp.put("img", "SPromo" + String.valueOf(i) + ".png");
                        cur_game = i;
                        return temp.toString();
                 }
            }
            for (int i = 0; i <arr_obj.length(); i++) {

                org.json.JSONObject temp = arr_obj.getJSONObject(i);
                if (check_pack(spromo_cut_bundle(temp.getString("link")))==0.0 && temp.getString("link").indexOf("https://")==0) {
                    temp.put("img", "SPromo" + String.valueOf(i) + ".png");
                    cur_game = i;
                    return temp.toString();
                 }
            }
            // Reached only when neither loop found an eligible entry; the entry at cur_game is
            // then returned as it is.
            if(cur_game==-1)
            {
                Log.i(TAG, "SPromo: dont have valid game to show");
                return "empty_promo";
            }
            else
            {
                org.json.JSONObject temp = arr_obj.getJSONObject(cur_game);
                temp.put("img", "SPromo" + String.valueOf(cur_game) + ".png");
                return temp.toString();
            }
        } catch (Exception e)
        {
            Log.i(TAG, "SPromo: dont have game to show");
            return "empty_promo";
        }
    }

    /**
     * File name relative to data_path for the selected entry, or "" before loading.
     */
    public String spromo_getImg() {
        if(!initialize)return "";
        try {
            if(arr_obj!=null)
            {
                return "SPromo"+String.valueOf(cur_game)+".png";
            }
        }catch (Exception e)
        {
            return "";
        }
        return "";
    }

    /**
     * Returns the selected entry's link. When it contains "bundle" or "utm_campaign", the first
     * "bundle" becomes this app's package name and the first "ipromo" becomes "spromo". When not
     * loaded or on error, a fixed fallback string is returned.
     */
    public String spromo_getLink()
    {

        if(!initialize)return "https://exceptionlink322";
        try {
            if(arr_obj!=null)
            {
                Log.i(TAG, "SPromo arr_obj null");
                org.json.JSONObject temp= arr_obj.getJSONObject(cur_game);
                String s_link=temp.getString("link");
                if(s_link.indexOf("bundle")>=0||s_link.indexOf("utm_campaign")>=0) {
                    String new_link=s_link.replaceFirst("bundle", RunnerActivity.CurrentActivity.getPackageName()).replaceFirst("ipromo","spromo");
                    Log.i(TAG, "SPromo open url dynamic utm_source = " + new_link);
                    return new_link;
                }
                Log.i(TAG, "SPromo open url = "+ temp.getString("link"));
                return  temp.getString("link");
            }
        }catch (Exception e)
        {
            Log.i(TAG, "SPromo crash get link");
            return "https://exceptionlink322";
        }
        return "https://exceptionlink322";
    }

    public void spromo_init(double dev)
    {
        // A second call does nothing, even if the first load failed; failed loads are retried by
        // the timer.
        if(spromo_init)return;
        spromo_init=true;
        ipromo_init(dev);
    }

    /**
     * Counts entries that pass the same test spromo_get uses, querying PackageManager once per
     * entry. Not loaded, a null arr_obj or any exception gives 0.0.
     */
    public double spromo_validate_cnt() {

        try {
            if (!initialize)return 0.0;
            double cnt=0.0;
            for (int i=0;i<arr_obj.length();i++) {
                org.json.JSONObject temp= arr_obj.getJSONObject(i);
                if (check_pack(spromo_cut_bundle(temp.getString("link")))==0.0 && temp.getString("link").indexOf("https://")==0)cnt++;
            }
            return  cnt;
        }catch (Exception e)
        {}
        return 0.0;
    }

    }
