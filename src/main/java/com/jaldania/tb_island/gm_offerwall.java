/*
 * Runs an offerwall of up to three game-install tasks: it fetches an offer map from a CDN, keeps
 * the chosen tasks and their completion flags in the "Offerwall" SharedPreferences, and reports
 * progress to the game runner as async DS map events with id "offerwall". offerwall_init must run
 * first: it starts a looper thread for retries, then either requests the CDN, when the saved
 * "time" has passed and not everything is complete, or initializes from the saved data. The getCdn
 * callback compares the server "ver" with the saved one and saves a newly selected task list only
 * when the server's is higher. checker_resume runs after init, on every resume and every 30 s from
 * a timer; it marks a task done once its package is installed and sends "game_install_after_url"
 * and "all_complete". offerwall_run_task opens the first unfinished task's link and sets open_url,
 * which checker_resume then clears.
 */
package com.jaldania.tb_island;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.yoyogames.runner.RunnerJNILib;

import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class gm_offerwall extends RunnerSocial
{
    private static final String TAG = "yoyo";

    /**
     * Event type passed with every DS map this class sends to the runner.
     */
    private static final int EVENT_OTHER_SOCIAL = 70;

    /**
     * Handler of the worker thread's looper; getCdn posts its delayed retry here, so it must be
     * set by offerwall_init before any request fails.
     */
    private Handler wHandler;
    private lThread worker;

    /**
     * Set when an "initialized" or "all_complete" event is sent; offerwall_check_tasks,
     * offerwall_run_task and the all_complete branch of checker_resume do nothing useful until it
     * is true.
     */
    public boolean initialized = false;
    /**
     * Set on the first offerwall_init call so that later calls return at once without starting a
     * second worker or request.
     */
    public boolean bol = false;
    /**
     * When equal to 1.0, the request asks for the package name with "_test" appended, and the
     * saved refresh window is 5 minutes (300000 ms) instead of 6 hours (21600000 ms).
     */
    public double test = 0;
    /**
     * Set after offerwall_run_task starts the link activity, and cleared by checker_resume when it
     * reports the first newly installed task, so at most one "game_install_after_url" event
     * follows each opened link.
     */
    public boolean open_url = false;
    final Timer time = new Timer();

    /**
     * In-memory list of selected tasks, at most three; it is not cleared between responses, so
     * packs chosen earlier in the same process stay in it.
     */
    public JSONArray game_task = new JSONArray();

    /**
     * Released by the worker thread once its handler exists, so offerwall_init can read mHandler
     * without seeing null.
     */
    private CountDownLatch startup_l = new CountDownLatch(1);

    /**
     * Looper thread whose handler ignores messages; it only runs Runnables posted to it, which
     * here is the CDN retry.
     */
    public class lThread extends Thread {
        public Handler mHandler;

        public void run() {
            Looper.prepare();

            mHandler = new Handler() {
                public void handleMessage(Message msg) {

                }
            };
            // Counted down only after mHandler is assigned, which is what makes the await in
            // offerwall_init safe to follow with a read of mHandler.
            startup_l.countDown();
            // Blocks for the life of the thread, processing posted work.
            Looper.loop();
        }
    }

    /**
     * Returns the app's versionName for the "ver" query parameter, falling back to the fixed
     * string when the package lookup fails.
     */
    public static String getAppVersion() {
        PackageInfo pInfo = null;
        String version = "12.06.2001";
        try {
            pInfo = RunnerActivity.CurrentActivity.getPackageManager().getPackageInfo(RunnerActivity.CurrentActivity.getPackageName(), 0);
            version  = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    private  void log(String msg)
    {
        Log.i(TAG, "Offerwall: "+msg);
    }

    /**
     * Returns 1 when the package is installed or is not listed in DelegateIos.bundles, so unlisted
     * packs count as done, and 0 when the listed package is missing; the double return type is the
     * form the runner receives.
     */
    public double check_pack(String pack)
    {
        if(!check_scheme(pack))
        {
            log(pack + " game exist because not actual DelegateIos");
            return 1.0;
        }

        PackageManager pm = RunnerActivity.CurrentActivity.getPackageManager();
        try
        {
            // From API 33 the flags overload taking PackageInfoFlags is used; older versions take
            // plain int flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pm.getPackageInfo(pack, PackageManager.PackageInfoFlags.of(PackageManager.GET_ACTIVITIES));
            } else {
                pm.getPackageInfo(pack, 0);
            }
            Log.i(TAG, "OFFERWAL??: game is exist = " + pack);
            return 1;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.i(TAG, "OFFERWAL??:  game is not exist = " + pack);
            return 0;
        }
    }
    /**
     * Exact, case-sensitive linear search of DelegateIos.bundles; true on the first match.
     */
    public boolean check_scheme(String pack)
    {
        for(int i = 0; i < DelegateIos.bundles.length; i++)
        {
            if(DelegateIos.bundles[i].equals(pack))
            {
                log("bundle " + pack + " exist in actual delegate");
                return true;
            }
        }
        log("bundle " + pack + " not exist in actual delegate");
        return false;
    }
    /**
     * Synchronized because it is called from onResume, the timer thread and the OkHttp callback
     * thread, all reading and writing the same preferences.
     */
    public synchronized void checker_resume()
    {
        if(RunnerActivity.CurrentActivity == null)
            return;
        SharedPreferences prefs;
        prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs_editor = prefs.edit();
        // Until tasks and task_complete have been saved, parsing these empty defaults throws and
        // the empty catch ends the method with nothing done.
        String task_json = prefs.getString("tasks", "");
        String task_obj = prefs.getString("task_complete", "");
        try
        {
            JSONArray jarr = new JSONArray(task_json);
            JSONObject jObj = new JSONObject(task_obj);
            for(int i = 0; i < jarr.length(); i++)
            {
                JSONObject item = jarr.getJSONObject(i);

                if(check_pack(item.getString("pack")) == 1) //если уже установили
                {

                    // getInt throws when the completion object has no entry for this pack, which
                    // aborts the rest of the loop through the catch.
                    if(open_url && jObj.getInt(item.getString("pack")) == 0)
                    {
                        open_url= false;
                        int dspMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dspMap, "id", "offerwall");
                        RunnerJNILib.DsMapAddStringTs(dspMap, "status", "game_install_after_url");
                        RunnerJNILib.DsMapAddStringTs(dspMap, "game_bundle", item.getString("pack"));
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dspMap, EVENT_OTHER_SOCIAL);
                    }
                    Log.i(TAG, "OFFERWAL?? pack installed offerwall: " + item.getString("pack"));

                    // A task once installed stays at 1 on every later pass; for example, with
                    // saved tasks A and B and only A installed, the saved object becomes
                    // {"A":1,"B":0}.
                    jObj.put(item.getString("pack"), 1);
                    prefs_editor.putString("task_complete", jObj.toString());
                }
            }

            prefs_editor.commit();

            // offerwall_check_tasks returns -1 before init, so the counts can only match once
            // initialized; with three tasks all at 1 both sides are 3, and the saved all_complete
            // flag then makes offerwall_init skip the CDN on later launches.
            if(offerwall_check_tasks() == offerwall_task_cnt() && initialized == true)
            {
                int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                RunnerJNILib.DsMapAddStringTs(dsMap, "status", "all_complete");
                RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);

                prefs_editor.putInt("all_complete",1);
            }


            prefs_editor.commit();

            Log.i(TAG, "OFFERWAL?? task complete after resume : "+ jObj.toString());
        }
        catch (Exception e) {

        }
    }
    /**
     * Builds the offer URL from package name, language, build type and app version, then sends an
     * asynchronous GET whose callbacks run on an OkHttp thread.
     */
    public void getCdn() throws IOException
    {
        String ver = getAppVersion();
        String link = "https://cdn.studio.example/offerwoll/get_offer.php?bundle="+
                (test == 1.0 ? RunnerActivity.CurrentActivity.getPackageName()+"_test" : RunnerActivity.CurrentActivity.getPackageName()) +
                "&country=" + Locale.getDefault().getLanguage() + "&type=" + "RELEASE" + "&ver=" + ver;

        Log.i(TAG, "OFFERWAL?? url request : "+link);

        // A new client is made for each call, including each retry.
        OkHttpClient okClient = new OkHttpClient((new OkHttpClient()).newBuilder());

        Request.Builder reqBuild = new Request.Builder();
        reqBuild.url(link);
        reqBuild.method("GET", null);
        Request request = reqBuild.build();

        Call call = okClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // getMessage can be null for some IOExceptions, in which case toString here throws
                // inside the callback.
                Log.i(TAG, "OFFERWAL?? EROR OFFERWALL CDN : "+e.getMessage().toString());

                SharedPreferences prefs;
                prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);

                // A saved "ver" other than 0 means a map from an earlier response is stored, so
                // the offerwall can still start from cached tasks without network, once.
                if(prefs.getInt("ver", 0) != 0 && !initialized)
                {
                    initialized = true;
                    int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                    RunnerJNILib.DsMapAddStringTs(dsMap, "status", "initialized");
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);
                    Log.i(TAG, "OFFERWAL?? map old without internet initialized");
                    checker_resume();
                }

                // The retry sleeps 15 s on the worker thread and then enqueues a fresh request, so
                // each failure schedules exactly one more attempt, repeating for as long as the
                // requests keep failing.
                wHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            Thread.sleep(15000);
                            Log.i(TAG, "OFFERWAL?? Retry request " );
                            getCdn();
                        } catch(Exception e) {
                            Log.i(TAG, "OFFERWAL?? EROR CDN request "+e.getMessage().toString());
                        }
                    }
                });
            }


            @Override
            public void onResponse(Call call, Response responce)
            {
                try{
                    // Reads the whole body into a string; a body that is not a JSON object with an
                    // integer "ver" ends in the parse catch with no event sent.
                    final String body = responce.body().string();

                    Log.i(TAG, "OFFERWAL?? OTVET Offer CDN : " + body);

                    SharedPreferences prefs;
                    prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefs_editor = prefs.edit();

                    JSONObject jObject = new JSONObject(body);

                    // Same version as saved: the saved tasks are kept as they are and only the
                    // refresh window is moved forward.
                    if(jObject.getInt("ver") == prefs.getInt("ver", 0))//если мапа которая у нас стоит такая же как в сервере
                    {
                        initialized = true;

                        int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                        RunnerJNILib.DsMapAddStringTs(dsMap, "status", "initialized");
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);

                        if(test == 0.0)
                            prefs_editor.putLong("time", System.currentTimeMillis() + 21600000);
                        else
                            prefs_editor.putLong("time", System.currentTimeMillis() + 300000);

                        Log.i(TAG, "OFFERWAL?? actual version offerwall");
                        // checker_resume uses its own editor, so the time written above is only
                        // stored by the commit that follows.
                        checker_resume();
                        prefs_editor.commit();
                    }
                    else //если мапа разная:
                    {
                        // periodic check of installed games every 30 s
                        time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Log.i(TAG, "Atomatic check resume");
                                checker_resume();
                            }
                        }, 30000, 30000);

                        JSONArray jarrOffer = jObject.getJSONArray("offer");
                        Log.i(TAG, "OFFERWAL?? ARRAY TASK OFFER =  " + jarrOffer.toString());
                        // Starts empty, so every selected pack is written with completion 0;
                        // earlier completion flags are not carried into a newer map.
                        JSONObject task_complete = new JSONObject();

                        String array_json = prefs.getString("tasks", "[]"); //загружаем массив с тасками сохраненный
                        JSONArray jarrSave = new JSONArray(array_json);

                        String json_complete = prefs.getString("task_complete", "{}"); //загружаем обьект 0 1 complete
                        JSONObject obj_complete = new JSONObject(json_complete);

                        for(int j = 0; j < jarrSave.length(); j++) { // getInt throws if a saved task has no completion entry
                            JSONObject j_obj = jarrSave.getJSONObject(j);

                            obj_complete.getInt(j_obj.getString("pack"));
                        }

                        for(int i = 0; i < jarrOffer.length(); i++)//отбираем игровые таски
                        {
                            // Null entries in the offer array are skipped rather than failing
                            // getJSONObject.
                            if(jarrOffer.isNull(i)) continue;
                            JSONObject task_jObject = jarrOffer.getJSONObject(i);

                            int exist = 0;

                            for(int j = 0; j < game_task.length(); j++)//проверка на добавление таска
                            {
                                if(game_task.getJSONObject(j).getString("pack").equals(task_jObject.getString("pack"))) exist = 1;
                            }

                            // Keeps only "Game" tasks whose pack is not already selected, up to
                            // three; for example, an offer of five Game tasks keeps the first
                            // three, and an offer of two keeps both.
                            if(task_jObject.getString("type").equals("Game") && game_task.length() < 3 && game_task.length() < jarrOffer.length() && exist == 0) {

                                game_task.put(task_jObject);//добавляем таск
                            }
                        }
                        // Only a strictly higher server version replaces the saved tasks,
                        // completion object, version and time; a lower one keeps the saved map but
                        // still sends "initialized" below.
                        if(jObject.getInt("ver") > prefs.getInt("ver", 0)) {
                            for(int i = 0; i < game_task.length(); i++){
                                if(!task_complete.has(game_task.getJSONObject(i).getString("pack"))){
                                    task_complete.put(game_task.getJSONObject(i).getString("pack"), 0);
                                }
                            }

                            String check_json = task_complete.toString();

                            String array_str = game_task.toString();

                            Log.i(TAG, "OFFERWAL?? Json array save = "+array_str);
                            Log.i(TAG, "OFFERWAL?? Json obj complete save = "+check_json);

                            prefs_editor.putString("tasks", array_str); // сохранение до 3 тасков
                            prefs_editor.putString("task_complete", check_json); // сам обьект с 0 или 1
                            prefs_editor.putInt("ver", jObject.getInt("ver")); // поставил тек версию мапы
                            if(test == 0.0)
                                prefs_editor.putLong("time", System.currentTimeMillis() + 21600000);
                            else
                                prefs_editor.putLong("time", System.currentTimeMillis() + 300000);
                            prefs_editor.commit();
                        }
                        else {
                            Log.i(TAG, "OFFERWAL?? map lower on actual");
                        }


                        // Reached for both higher and lower server versions, so the runner
                        // receives "initialized" in either case.
                        initialized = true;
                        int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                        RunnerJNILib.DsMapAddStringTs(dsMap, "status", "initialized");
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);
                        Log.i(TAG, "OFFERWAL?? new map offerwall initialized");
                        checker_resume();
                    }

                } catch(Exception e) {
                    Log.i(TAG, "OFFERWAL?? EROR CDN PARSE "+e.getMessage().toString());
                }
            }
        });
    }
    /**
     * Counts saved tasks whose completion entry is 1; returns -1 when not initialized, when no
     * tasks are saved, or when parsing fails or a pack has no completion entry.
     */
    public double offerwall_check_tasks()
    {
        if(!initialized) return -1;
        SharedPreferences prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
        String tasks = prefs.getString("tasks", "[]");
        String complete = prefs.getString("task_complete", "{}");

        int task_complete = 0;
        try
        {
            JSONArray jarrayTask = new JSONArray(tasks);
            JSONObject jObjectComplete = new JSONObject(complete);

            if(jarrayTask.length() < 1) return -1;

            for(int i = 0; i < jarrayTask.length(); i++)
            {
                JSONObject task_jObject = jarrayTask.getJSONObject(i);
                if(jObjectComplete.getInt(task_jObject.getString("pack")) == 1)
                {
                    task_complete++;
                }
            }

        }catch (Exception e)
        {
            return -1;
        }

        return task_complete;

    }
    /**
     * Number of saved tasks, or 0 when the saved string does not parse.
     */
    public double offerwall_task_cnt()
    {
        SharedPreferences prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
        String tasks = prefs.getString("tasks", "[]");
        try
        {
            JSONArray jarrayTask = new JSONArray(tasks);
            return jarrayTask.length();
        }
        catch(Exception e)
        {
            return 0;
        }
    }
    public void offerwall_init(double act, double re_push)
    {
        if(bol)
        {
            Log.i(TAG, "OFFERWAL?? Конч уже инициализровано");
            return;
        }
        bol = true;
        try
        {
            this.worker = new lThread();
            this.worker.start();
            // Blocks the caller until the worker has created its handler; an exception here is
            // swallowed and leaves wHandler null.
            this.startup_l.await();
            this.wHandler = this.worker.mHandler;
        }
        catch (Exception e){}
        this.test = act;

        SharedPreferences prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefs_editor = prefs.edit();
        // Defaulting to the current time makes a first launch, with nothing saved, always due for
        // a request.
        long timecheck = prefs.getLong("time", System.currentTimeMillis());


        // A request is made only when the refresh window has passed and not all tasks are
        // complete; otherwise the runner is initialized from saved data without network.
        if(timecheck <= System.currentTimeMillis() && prefs.getInt("all_complete", 0) != 1 )
        {
            try{
                getCdn();
            } catch(IOException e){
                Log.i(TAG, "OFFERWAL?? EROR CDN REQUEST"+e.getMessage().toString());
            }
        }
        else
        {
            if(prefs.getInt("all_complete", 0) == 1) {
                initialized = true;
                int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                RunnerJNILib.DsMapAddStringTs(dsMap, "status", "all_complete");
                RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);
            }
            else {
                initialized = true;
                int dsMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
                RunnerJNILib.DsMapAddStringTs(dsMap, "id", "offerwall");
                RunnerJNILib.DsMapAddStringTs(dsMap, "status", "initialized");
                RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap, EVENT_OTHER_SOCIAL);

                checker_resume();
                Log.i(TAG, "OFFERWAL?? Enough time for new request");
            }
        }
            }
    /**
     * Opens the link of the first unfinished saved task, after telling the runner which pack
     * through an "open_url" event.
     */
    public void offerwall_run_task()
    {
        if(!initialized) return;
        Log.i(TAG, "OFFERWAL?? runner task of");
        SharedPreferences prefs = RunnerActivity.CurrentActivity.getSharedPreferences("Offerwall", Context.MODE_PRIVATE);
        String tasks = prefs.getString("tasks", "[]");
        String complete = prefs.getString("task_complete", "{}");

        try
        {
            JSONArray jarrayTask = new JSONArray(tasks);
            JSONObject jObjectComplete = new JSONObject(complete);

            int getUnComplete = 0;

            if(jarrayTask.length() < 1) return;

            // When every saved task is already marked 1 there is nothing to open.
            if(offerwall_check_tasks() == jarrayTask.length()) return;

           // Picks the first task whose entry is 0; a pack missing from the completion object
           // throws and the empty catch ends the call.
           for(int i = 0; i < jarrayTask.length(); i++)
           {
               JSONObject task_jObject = jarrayTask.getJSONObject(i);
               if(jObjectComplete.getInt(task_jObject.getString("pack")) == 0)
               {
                   getUnComplete = i;
                   break;
               }
           }

           final JSONObject task_jObject = jarrayTask.getJSONObject(getUnComplete);

            Log.i(TAG, "OFFERWAL?? open url game : " + task_jObject.getString("link"));
            int dspMap = RunnerJNILib.jCreateDsMapTs(null, null, null);
            RunnerJNILib.DsMapAddStringTs(dspMap, "id", "offerwall");
            RunnerJNILib.DsMapAddStringTs(dspMap, "status", "open_url");
            RunnerJNILib.DsMapAddStringTs(dspMap, "game_bundle", task_jObject.getString("pack"));
            RunnerJNILib.CreateAsynEventWithDSMapTs(dspMap, EVENT_OTHER_SOCIAL);

            // ACTION_VIEW lets the system choose which app handles the saved link.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(task_jObject.getString("link")));
            RunnerActivity.CurrentActivity.startActivity(browserIntent);

            // Set only after the activity starts, so a failed launch leaves it false and no
            // install is attributed to the link.
            open_url = true;
        }catch(Exception e){}

        }

    /**
     * Returning to the game, for example from the page the link opened, rechecks installed
     * packages.
     */
    @Override
    public void onResume()
    {
        checker_resume();
    }




}
