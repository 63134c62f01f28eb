/*
 * Loads a cross-promotion list and answers queries about which promoted game to show. ipromo_init
 * fetches a JSON config (token, ads, pause, sec) on a background thread. When the token differs
 * from the stored one, it saves each ad's image as IPromo<i>.png. Once every image is saved, it
 * posts runner event 70, sets initialize and stores the token. The query methods read the shared
 * map, arr_obj and cur_game. ipromo_get picks an eligible ad and records it in cur_game, which
 * ipromo_getLink and ipromo_getImg then read. check_pack decides eligibility: an ad qualifies only
 * if its bundle is listed in DelegateIos.bundles and is not installed. Failures retry after 20
 * seconds.
 */
package com.jaldania.tb_island;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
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

public class gm_IPromo extends RunnerSocial
{
    private static final String TAG = "yoyo";
    InputStream strem; // поток данных
    JSONObject map;
    JSONArray arr_obj;
    String resl;

    double dev_mode = 0;
    /**
     * Set on the request thread and read by the query methods on the caller's thread; volatile
     * makes the write visible.
     */
    volatile boolean initialize = false;
    boolean ipromo_init = false;
    final Timer time = new Timer();

    String urll = "";
    /**
     * Index into arr_obj of the ad last returned by ipromo_get; it is -1 until then.
     */
    int cur_game = -1;
    String data_path = "";

    /**
     * Stores the last fully downloaded config token under the key "token".
     */
    SharedPreferences pref = RunnerActivity.CurrentActivity.getSharedPreferences("IPromo", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();

    public gm_IPromo() { }

    public static int downloadPromo(gm_IPromo promo, String uri, String path) { return promo.syncDownload(uri, path); }


    /**
     * Returns the byte count only when it equals Content-Length; otherwise it deletes the file and
     * returns -1. The finally block runs on every path. Closing a FileOutputStream a second time
     * has no effect, and disconnect releases the connection.
     */
    private int syncDownload(String uri, String path)
    {
        File file = new File(path);
        if ( file.exists() ) file.delete();
        else file.getParentFile().mkdirs();

        HttpsURLConnection c = null;
        FileOutputStream fos = null;
        try
        {
            URL url = new URL(uri);
            c = (HttpsURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();
            InputStream is = c.getInputStream();
            Integer dlen = c.getContentLength();

            fos = new FileOutputStream(file);
            Integer len = 0;
            int read;
            byte[] buff = new byte[4096];

            while ( (read = is.read(buff)) > 0 )
            {
                fos.write(buff, 0, read);
                len = len + read;
            }

            is.close();
            fos.close();

            // For example, a header of 2048 with 2048 bytes read returns 2048, while 1500 bytes
            // read returns -1.
            if ( !len.equals(dlen) )
            {
                file.delete();
                return -1;
            }
            return len;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.toString());
            file.delete();
            return -1;
        }
        finally
        {
            // Closing the connection also closes its input stream.
            try { if (fos != null) fos.close(); } catch (Exception e) {}
            if (c != null) c.disconnect();
        }
    }

    /**
     * Returns 0.0 only for a bundle listed in DelegateIos.bundles that is not installed, which
     * makes it a candidate to promote. Unlisted bundles return 1.0 as if installed, so they are
     * never shown.
     */
    public double check_pack(String bundle)
    {
        if(!check_scheme(bundle))
        {
            log(bundle+" game exist because not actual DelegateIos");
            return 1.0;
        }

        final PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();

        try
        {
            // API 33 and later use the PackageInfoFlags overload; older versions use the int-flags
            // overload. Only NameNotFoundException means the game is not installed.
            if (Build.VERSION.SDK_INT >= 33)
            {
                pm.getPackageInfo(bundle,PackageManager.PackageInfoFlags.of(0));
            } else
                {
                pm.getPackageInfo(bundle, 0);
            }

        }catch (PackageManager.NameNotFoundException e)
        {
            Log.i(TAG, "IPromo:  game is not exist = "+bundle);
            return 0.0;
        }
        Log.i(TAG, "IPromo: game is exist = "+bundle);
        return 1.0;
    }

    /**
     * Linear search with exact string equality; it returns false for an empty array.
     */
    public boolean check_scheme(String bundle)
    {
        for (int i = 0; i < DelegateIos.bundles.length; i++)
        {
            if(DelegateIos.bundles[i].equals(bundle))
            {
                log("bundle "+bundle+" exist in actual delegate");
                return true;
            }
        }
        log("bundle "+bundle+" not exist in actual delegate");
        return false;
    }

    /**
     * Strings starting with "com.jaldania." are already bundle names. Otherwise the text between
     * "id=" and the first "&" (or the end) is taken, e.g. "...?id=com.a.b&x=1" gives "com.a.b".
     * Any exception yields "".
     */
    public String ipromo_cut_bundle(String link)
    {
       try
       {
           if(link.indexOf("com.jaldania.") == 0) return link;
           return link.substring(link.indexOf("id=")+3, link.indexOf("&") == -1? link.length() : link.indexOf("&") ) ;
       }
       catch (Exception e)
       {
       }
       Log.i(TAG, "IPromo: cant extract bundle from: "+link);
       return  "";
    }

    /**
     * Returns 1.0 when the current ad's link is a bare bundle name with the package prefix rather
     * than a URL. Before initialization, ipromo_getLink returns an https fallback, so the result
     * is 0.0.
     */
    public double ipromo_isPlayAds()
    {
        try {
            if (ipromo_getLink().indexOf("com.jaldania.") == 0) return 1.0;
        }catch (Exception e){}
        return 0.0;
    }

    /**
     * Only the first call starts loading; later retries come from the timer inside ipromo_init.
     */
    public void ipromo_initialize(double dev)
    {
        if(ipromo_init) return;
        ipromo_init = true;
        ipromo_init(dev);
    }

    public void ipromo_init(double dev)//загрузочный сценарий, скачивает конфиг и проверяет нужно ли пересохранить изображения
    {
        // Returns early after a complete load, which ends the timer's retry chain.
        if(initialize) return;
        dev_mode = dev;
        data_path = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath();
        if(dev_mode == 1)    urll = ("https://cdn.promo-server.example/ipromo/get_promo.php?name=DebugExt_"+RunnerActivity.CurrentActivity.getPackageName());
        else urll = ("https://cdn.promo-server.example/ipromo/get_promo.php?name=Ext_"+RunnerActivity.CurrentActivity.getPackageName());
        Log.i(TAG,"IPromo: url = "+urll);

        // Network I/O runs off the calling thread because Android rejects it on the main thread.
        new Thread()
        {
            @Override
            public void run()
            {
                HttpsURLConnection urlConnection = null;
                try
                {
                    URL url = new URL(urll);
                    urlConnection = (HttpsURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    strem = urlConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(strem));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;

                    while ((line = bufferedReader.readLine()) != null)
                    {
                        stringBuilder.append(line);
                    };

                    resl = stringBuilder.toString();
                    Log.i(TAG,"Ipromo: result after request = "+resl);

                    // Malformed JSON throws here, and a missing "ads" key throws at getJSONArray.
                    // Both reach the catch block and schedule a retry.
                    map = new JSONObject(resl);
                    if(map == null)
                    {
                        time.schedule(new TimerTask()
                            {
                                public void run()
                                {
                                    Log.i(TAG,"IPromo: restart request ");
                                    ipromo_init(dev_mode);
                                }
                            }, 20*1000);
                        Log.i(TAG,"IPromo: Eror null response ");
                    }

                    arr_obj = map.getJSONArray("ads");

                    if(arr_obj == null)
                    {
                        Log.i(TAG,"IPromo: Eror null ads for show ");
                        time.schedule(new TimerTask() {
                            public void run() {
                                Log.i(TAG,"IPromo: restart request ");
                                ipromo_init(dev_mode);
                            }
                        }, 20*1000);
                    }

                    for(int i = 0; i < arr_obj.length() ; i++)
                    {
                        JSONObject json = arr_obj.getJSONObject(i);
                    }

                    int download_status = 1;
                    // Images are fetched only when the token changed. If it is unchanged, download_status
                    // stays 1, so the event still fires and the cached images are reused.
                    if(!map.getString("token").equals(pref.getString("token","")))for(int i = 0; i < arr_obj.length() ; i++)
                    {
                        JSONObject json = arr_obj.getJSONObject(i);
                        // The ad at index 2 is saved as IPromo2.png, the same name that ipromo_get
                        // later writes into "img". A failure sets the status to 0, but the
                        // remaining images are still attempted.
                        if(downloadPromo(gm_IPromo.this, json.getString("img"), data_path+ "/IPromo"+String.valueOf(i)+ ".png") == -1) download_status = 0;
                    }

                    // The event (type 70, id "IPromo") fires and the token is saved only when
                    // every image downloaded. One failure keeps the old token, and the whole set
                    // is downloaded again 20 seconds later.
                    if(download_status != 0)
                    {
                        // Builds a runner map holding id "IPromo" and posts it to the game as an
                        // asynchronous event of type 70.
                        int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap, "id", "IPromo");
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, 70);
                        initialize = true;
                        editor.putString("token", map.getString("token"));
                        editor.commit();
                    }
                    else time.schedule(new TimerTask() {
                        public void run() {
                            Log.i(TAG,"IPromo: restart request ");
                            ipromo_init(dev_mode);
                        }
                    }, 20*1000);

                }
                catch (Exception e)
                {
                    // The retry calls ipromo_init with the dev_mode already stored, so the URL
                    // stays the same.
                    initialize = false;
                    Log.i(TAG,"eroree "+e);
                    time.schedule(new TimerTask() {
                        public void run() {
                            Log.i(TAG,"IPromo: restart request ");
                            ipromo_init(dev_mode);
                        }
                    }, 20*1000);
                }
                finally
                {
                    // Runs after the success, failure and retry paths alike.
                    if (urlConnection != null) urlConnection.disconnect();
                }
            }
        }.start();
    }

    public double ipromo_validate()//функция внешнего вызова на проверку, вернет 1 если есть игра для показа, иначе 0
    {
        try
        {
            if(!initialize) return 0.0;
            boolean found = false;
            for(int j = 0; j < arr_obj.length(); j++)
            {
                JSONObject json_curr = arr_obj.getJSONObject(j);
                if(check_pack(ipromo_cut_bundle(json_curr.getString("link"))) == 0.0)
                {
                    if (json_curr.getString("link").indexOf("https://") == 0 || json_curr.getString("link").indexOf("com.jaldania") == 0)
                    {
                        found = true;
                    }
                }
            }
            if(found) return 1.0;
        }
        catch (Exception e) {return 0.0;}
        Log.i(TAG,"IPromo: dont have game to show");
        return 0.0;
    }

    /**
     * Scans from index 0 and skips cur_game, so successive calls rotate through the eligible ads.
     * With ads 0 and 2 eligible, calls return 0, then 2, then 0 again. With only ad 0 eligible,
     * the second call skips it, finds nothing and falls back to returning ad 0 again.
     */
    public String ipromo_get()//вернет 1 набор данных об игре > если данных нет вернет empty_promo
    {
        try
        {
            if(ipromo_validate() == 0.0)
            {
                Log.i(TAG,"IPromo: dont have game to show");
                return "empty_promo";
            }

            for(int j = 0; j < arr_obj.length() ; j++)
            {
                JSONObject json_curr = arr_obj.getJSONObject(j);
                if(j == cur_game) continue;
                if(check_pack(ipromo_cut_bundle(json_curr.getString("link"))) == 0.0)
                {
                    if (json_curr.getString("link").indexOf("https://") == 0 || json_curr.getString("link").indexOf("com.jaldania") == 0)
                    {
                        // Overwrites the stored entry's img in place with the local file name, so
                        // the returned JSON points at the downloaded file.
                        json_curr.put("img", "IPromo" + String.valueOf(j) + ".png");
                        cur_game = j;
                        return json_curr.toString();
                    }
                }
            }

            if(cur_game != -1)
            {
                JSONObject json = arr_obj.getJSONObject(cur_game);
                json.put("img", "IPromo"+String.valueOf(cur_game) +".png");
                return json.toString();
            }
            else
            {
                Log.i(TAG,"IPromo: dont have valid game to show");
                return "empty_promo";
            }

        }
        catch (Exception e)
        {
            Log.i(TAG,"IPromo: dont have game to show");
            return "empty_promo";
        }

    }

    /**
     * Returns the local image name of the ad last chosen by ipromo_get.
     */
    public String ipromo_getImg()
    {
        if (!initialize) return "";
        try
        {
            if(arr_obj != null)
            {
                return "IPromo" + String.valueOf(cur_game) + ".png";
            }
        }
        catch (Exception e) {}

        return "";
    }

    /**
     * Reads "pause" as a string and parses it to a double. It returns -1 when not initialized or
     * when the key is missing or unparseable.
     */
    public double ipromo_getPause()
    {
        if(!initialize) return -1;
        try
        {
            if(map != null)
            {
                return Double.parseDouble(map.getString("pause"));
            }
        }
        catch (Exception e) {}
        return -1;
    }

    /**
     * Reads "sec" the same way ipromo_getPause reads "pause", and returns -1 in the same cases.
     */
    public double ipromo_getLife()
    {
        if (!initialize) return -1;

        try
        {
            if(map != null)
            {
               return Double.parseDouble(map.getString("sec"));
            }
        }catch (Exception e) {}


        return -1;
    }

    /**
     * Returns the link of the ad at cur_game. Before ipromo_get has chosen one, getJSONObject(-1)
     * throws and the fallback is returned. When the link contains utm_source or utm_campaign, the
     * first "bundle" is replaced with this app's package name, so "utm_source=bundle" becomes
     * "utm_source=<package>".
     */
    public String ipromo_getLink()
    {
        // ipromo_isPlayAds treats this fallback as a URL rather than a bundle name and returns
        // 0.0.
        if (!initialize) return "https://exceptionlink322";
        try
        {
            if(arr_obj != null)
            {
                JSONObject json = arr_obj.getJSONObject(cur_game);
                if(json.getString("link").indexOf("utm_source") >= 0 ||json.getString("link").indexOf("utm_campaign") >= 0)
                {
                    String url = json.getString("link").replaceFirst("bundle", RunnerActivity.CurrentActivity.getPackageName());
                    Log.i(TAG,"IPromo: open url dynamic utm_source = "+url);
                    return url;
                }
                else
                {
                    Log.i(TAG,"IPromo: open url = "+json.getString("link"));
                    return  json.getString("link");
                }

            }
        }
        catch (Exception e) {}
        return "https://exceptionlink322";
    }

    private void log(String message)
    {
        Log.i(TAG,"Ipromo: "+message);
    }
}
