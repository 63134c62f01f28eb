/*
 * Fetches a JSON list of cross-promotion entries on a background thread, downloads each entry's
 * image into the app's files directory when the server's token differs from the one stored in
 * shared preferences, and then posts an async event to the game runner. Once that sets initialize,
 * the getters pick entries whose link starts with https and whose package appears in
 * DelegateIos.bundles but is not installed, rotate cur_game through them, and return the entry's
 * JSON, local image name or link. InterPromo_init must run first, or the getters return fallback
 * values. Any fetch failure reschedules the whole fetch on the shared Timer after 20 seconds.
 */
package com.jaldania.tb_island;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import util.LogHelper;
import util.StringFormat;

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

public class gm_InterPromo extends RunnerSocial {

    private static final String TAG = "yoyo";

    /**
     * Static entry point that returns the byte count written, or -1 on any failure.
     */
    public static int downloadFile(gm_InterPromo promo, String url, String path) {
        return promo.syncDownload(url, path);
    }

    private void log(String message){
        LogHelper.logWithPrefix("InterPromo: ", message, TAG);
    }

    /**
     * Streams the body in 4096-byte chunks and keeps the file only if the total equals
     * Content-Length. For example, a 10000-byte body arrives as 4096 + 4096 + 1808, matches, and
     * returns 10000.
     */
    private int syncDownload(String url, String path) {
        int byteCount = -1;
        File file = new File(path);
        // The old file is removed before downloading, so a failed download leaves no stale image.
        // Parent directories are created only when the file did not exist yet.
        if(file.exists()) file.delete();
        else file.getParentFile().mkdirs();
        HttpsURLConnection connection = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL theURL = new URL(url);
            connection = (HttpsURLConnection) theURL.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // getContentLength returns -1 when the header is absent, so such a response always
            // counts as a mismatch and is discarded.
            Integer contentLength = connection.getContentLength();
            fileOutputStream = new FileOutputStream(file);
            Integer downloadedSize = 0;
            byte[] buffer = new byte[4096];
            int count;
            while ((count = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, count);
                downloadedSize += count;
            }
            inputStream.close();
            fileOutputStream.close();
            // Integer.equals compares values here, and a short or unknown length deletes the
            // partial file.
            if(!downloadedSize.equals(contentLength)){
                file.delete();
                byteCount = -1;
            } else byteCount = downloadedSize;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            file.delete();
            byteCount = -1;
        } finally {
            // Closing the connection also closes its input stream.
            try { if (fileOutputStream != null) fileOutputStream.close(); } catch (Exception e) {}
            if (connection != null) connection.disconnect();
        }
        return byteCount;
    }

    //share variable
    double dev_mode = 0;
    /**
     * volatile because the fetch thread writes it while the getters read it on the caller's
     * thread.
     */
    volatile boolean initialize = false;
    /**
     * Lets InterPromo_init start at most one fetch chain per instance.
     */
    boolean InterPromo_init = false;
    /**
     * One Timer is shared by every retry the fetch schedules.
     */
    final Timer time = new Timer();
    InputStream strem;
    String resl;
    JSONObject map;
    JSONArray arr_obj;
    String urll = "";
    /**
     * Index of the entry last handed out; InterPromo_getImg and InterPromo_getLink read it without
     * rechecking it.
     */
    int cur_game = 0;
    String data_path = "";

    /**
     * Field initializers run at construction, so RunnerActivity.CurrentActivity must already be
     * set when this class is created.
     */
    SharedPreferences pref = RunnerActivity.CurrentActivity.getSharedPreferences("InterPromo", RunnerActivity.CurrentActivity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();





    // Extracts the package name from a store link's "id=" parameter
    public String InterPromo_cut_bundle(String link){
        try{
            // A value that already starts with "com.jaldania." is taken as a package name and
            // returned unchanged.
            if(link.indexOf("com.jaldania.") == 0){
                return link;
            }
            // For "...details?id=a.b.c&hl=en", fpos points just past "id=" and npos at "&", giving
            // "a.b.c". If "&" comes before "id=", substring throws and the catch returns "".
            int fpos = link.indexOf("id=")+3;
            int npos = link.indexOf("&");
            if(npos == -1)npos = link.length();
            return link.substring(fpos, npos);
        } catch(Exception e){
            LogHelper.logWithPrefix("InterPromo cant extract bundle from: ", link, TAG);
            return "";
        }
    }

    /**
     * Rotates through eligible entries. With entries 0 and 2 eligible and cur_game 0, the first
     * loop returns 2. On the next call, index 2 is skipped as current, so the second loop wraps
     * around and returns 0.
     */
    public String InterPromo_get() {
        try {
            // Also returns zero before initialization, so callers get "empty_promo" until the
            // fetch has finished.
            double cnt = InterPromo_validate_cnt();
            if(cnt == 0) {
                Log.i(TAG, "InterPromo dont have game to show1");
                return "empty_promo";
            }
            for(int i = cur_game; i < arr_obj.length();i++){
                JSONObject promo = arr_obj.getJSONObject(i);
                String bundle = InterPromo_cut_bundle(promo.getString("link"));
                if(check_pack(bundle) == 0) {
                    if (cur_game != i) {
                        if (promo.getString("link").indexOf("https://") == 0) {
                            // Overwrites the entry's remote "img" URL in the shared array with the
                            // local file name that the download loop wrote for index i.
                            promo.put("img", "InterPromo" + String.valueOf(i) + ".png");
                            cur_game = i;
                            return promo.toString();
                        }
                    }
                }
            }
            for(int i = 0; i < arr_obj.length();i++){
                JSONObject promo = arr_obj.getJSONObject(i);
                String bundle = InterPromo_cut_bundle(promo.getString("link"));
                if(check_pack(bundle) == 0) {
                    if (promo.getString("link").indexOf("https://") == 0) {
                        promo.put("img", "InterPromo" + String.valueOf(i) + ".png");
                        cur_game = i;
                        return promo.toString();
                    }
                }
            }
            if(cur_game == -1) {
                Log.i(TAG, "InterPromo: dont have valid game to show");
                return "empty_promo";
            }
            // Fallback that returns the current entry when neither loop finds one.
            JSONObject promo = arr_obj.getJSONObject(cur_game);
            promo.put("img","InterPromo" + String.valueOf(cur_game)+".png");
            return promo.toString();
        }catch (Exception e){
            Log.i(TAG, "InterPromo: dont have game to show");
            return "empty_promo";
        }
    }



    /**
     * Returns "" until initialization has finished.
     */
    public String InterPromo_getImg() {
        if(!initialize)return "";
        try {
            if(arr_obj != null) return ("InterPromo" + String.valueOf(cur_game)+".png");
        } catch (Exception e){}
        return "";
    }

    /**
     * Returns a placeholder link until the entries are loaded, and again on any error.
     */
    public String InterPromo_getLink() {
        if(!initialize) return "https://exceptionlink322";
        try {
            if(arr_obj != null) {
                JSONObject promo = arr_obj.getJSONObject(cur_game);
                String url = promo.getString("link");
                // For links containing "bundle" or "utm_campaign", the first "bundle" becomes this
                // app's package name and the first "ipromo" becomes "InterPromo". For example,
                // "utm_source=bundle&utm_medium=ipromo" becomes
                // "utm_source=<package>&utm_medium=InterPromo".
                if((url.indexOf("bundle") >= 0) || (url.indexOf("utm_campaign") >= 0)){
                    String result = url.replaceFirst("bundle",RunnerActivity.CurrentActivity.getPackageName());
                    result = result.replaceFirst("ipromo","InterPromo");
                    Log.i(TAG, "InterPromo open url dynamic utm_source = " + result);
                    return result;
                }
                Log.i(TAG, "InterPromo open url = " + promo.getString("link"));
                return promo.getString("link");
            }
            Log.i(TAG, "InterPromo arr_obj null");
            return "https://exceptionlink322";
        } catch(Exception e){
            Log.i(TAG,"InterPromo crash get link");
            return "https://exceptionlink322";
        }
    }

    public void InterPromo_init(double devmode) {
        if(InterPromo_init)return;
        InterPromo_init = true;
        ipromo_init(devmode);
    }

    /**
     * Counts the entries that InterPromo_get could return, using the same two tests. Any
     * exception, such as a missing "link" key, yields 0.
     */
    public double InterPromo_validate_cnt() {
        try {
            if(!initialize) return 0;
            double cnt = 0;
            for(int i = 0; i < arr_obj.length();i++){
                JSONObject promo = arr_obj.getJSONObject(i);
                String bundle = InterPromo_cut_bundle(promo.getString("link"));
                if(check_pack(bundle) == 0){
                    if (promo.getString("link").indexOf("https://") == 0) {
                        cnt++;
                    }
                }
            }
            return cnt;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Returns 0 only for a package listed in DelegateIos.bundles that is not installed, which is
     * what makes it eligible. Unlisted packages and installed ones both return 1 and are never
     * shown.
     */
    public double check_pack(String bundle) {
        if(check_scheme(bundle)) {
            PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();
            try {
                // API 33 added the PackageInfoFlags overload, and older releases need the
                // int-flags form.
                if(Build.VERSION.SDK_INT >= 33){
                    pm.getPackageInfo(bundle, PackageManager.PackageInfoFlags.of(0));
                } else {
                    pm.getPackageInfo(bundle, 0);
                }
                LogHelper.logWithPrefix("InterPromo game is exist = ", bundle, TAG);
                return 1;
            } catch (PackageManager.NameNotFoundException e) {
                LogHelper.logWithPrefix("InterPromo  game is not exist = ", bundle, TAG);
                return 0;
            }
        } else {
            log(StringFormat.concatTwo(bundle," game exist because not actual DelegateIos"));
            return 1;
        }
    }

    /**
     * Linear search with exact string equality against DelegateIos.bundles.
     */
    public boolean check_scheme(String bundle) {
        for(int i = 0; i < DelegateIos.bundles.length;i++){
            if(DelegateIos.bundles[i].equals(bundle)) {
                log(StringFormat.concatThree("bundle ", bundle, " exist in actual delegate"));
                return true;
            }
        }
        log(StringFormat.concatThree("bundle ", bundle, " not exist in actual delegate"));
        return false;
    }


        /**
         * Returns at once after a successful load. Otherwise it picks the debug endpoint when
         * dev_mode is 1 and the normal one otherwise, then fetches on a new thread.
         */
        public void ipromo_init(double dev_mode) {
            if(initialize)return;
            this.dev_mode = dev_mode;
            // Images land here as "InterPromo<i>.png", the same names InterPromo_get puts into
            // "img".
            data_path = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath();
            if(this.dev_mode == 1) {
                urll = "https://cdn.promo-studio.example/ipromo/get_promo.php?name=DebugInterPromo_" + RunnerActivity.CurrentActivity.getPackageName();
            } else {
                urll = "https://cdn.promo-studio.example/ipromo/get_promo.php?name=InterPromo_" + RunnerActivity.CurrentActivity.getPackageName();
            }
            Log.i(TAG, "InterPromo: url = " + urll);
            // Runs on its own thread because Android forbids network access on the main thread.
            Thread thread = new Thread() {
                public void run() {
                    HttpsURLConnection connection = null;
                    try {
                        URL url = new URL(urll);
                        connection = (HttpsURLConnection) url.openConnection();
                        connection.setRequestMethod("GET");
                        strem = connection.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(strem));
                        StringBuilder sb = new StringBuilder();
                        String s = "";
                        while ((s = in.readLine()) != null)
                            sb.append(s);
                        // Lines are joined without separators, which the JSON parser tolerates.
                        resl = sb.toString();
                        Log.i(TAG, "InterPromo: result after request = " + resl);
                        map = new JSONObject(resl);
                        if (map == null) {
                            time.schedule(new TimerTask() {
                                public void run() {
                                    Log.i(TAG, "InterPromo: restart request ");
                                    ipromo_init(gm_InterPromo.this.dev_mode);
                                }
                            }, 20000);
                            Log.i(TAG, "InterPromo: Eror null response ");
                        }
                        // getJSONArray throws when "ads" is missing, which sends control to the
                        // retry in the catch block.
                        arr_obj = map.getJSONArray("ads");
                        if (arr_obj == null) {
                            Log.i(TAG, "InterPromo: Eror null ads for show ");
                            time.schedule(new TimerTask() {
                                public void run() {
                                    Log.i(TAG, "InterPromo: restart request ");
                                    ipromo_init(gm_InterPromo.this.dev_mode);
                                }
                            }, 20000);
                        }
                        for (int i = 0; i < arr_obj.length(); i++) {
                            JSONObject promo = arr_obj.getJSONObject(i);
                        }
                        String download_status = "1";
                        // A matching token means the images from an earlier run are assumed to be
                        // on disk already, so the downloads are skipped.
                        if (map.getString("token").equals(pref.getString("token", ""))) {

                        } else {
                            // New token: download every promo image into the app's files dir
                            for (int i = 0; i < arr_obj.length(); i++) {
                                JSONObject promo = arr_obj.getJSONObject(i);
                                // Index i fixes the file name, so an entry's position in "ads"
                                // must stay tied to its image.
                                if (downloadFile(gm_InterPromo.this, promo.getString("img"), data_path + "/InterPromo" + String.valueOf(i) + ".png") == -1) {
                                    download_status = "0";
                                }
                            }
                        }

                        // Both branches post the event and set initialize. The token is saved only
                        // when every download succeeded, so a partial failure makes the next
                        // launch download all images again.
                        if (download_status.equals("1") == true) {
                            // Builds a map whose id is "InterPromo" and posts it to the runner as
                            // an asynchronous event.
                            int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                            RunnerJNILib.DsMapAddStringTs(dsMap, "id", "InterPromo");
                            RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, 70);
                            initialize = true;
                            editor.putString("token", map.getString("token"));
                            editor.commit();
                        } else {
                            int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                            RunnerJNILib.DsMapAddStringTs(dsMap, "id", "InterPromo");
                            RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, 70);
                            initialize = true;
                        }
                    } catch (Exception e) {
                        // Any failure, including a missing "token" key, clears initialize so that
                        // the scheduled ipromo_init call runs a full fetch again after 20 seconds.
                        initialize = false;
                        Log.i(TAG, "eroree " + e);
                        time.schedule(new TimerTask() {
                            public void run() {
                                Log.i(TAG, "InterPromo: restart request ");
                                ipromo_init(gm_InterPromo.this.dev_mode);
                            }
                        }, 20000);
                    } finally {
                        if (connection != null) connection.disconnect();
                    }
                }
            };
            thread.start();
        }
    }
