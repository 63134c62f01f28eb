/*
 * Bridges a GameMaker runner to Firebase for analytics events and user properties, Crashlytics
 * logging, one Firestore document per user holding a single "json" string, and remote config
 * values backed by defaults. Results of asynchronous work go back to the game as async events
 * (type 70), each carrying a ds_map with an "id" of "Firestore", "remote_config" or "afterResume",
 * plus type, status, result or fetch entries. Firestore_init must run first, because it sets uID,
 * dataBase and the preferences editor; while uID is empty, read, write and clear only log. The
 * remote config getters read mFirebaseRemoteConfig, which is set only by initRemoteConfig. The
 * analytics methods depend on Init having set mFirebaseAnalytics. The last JSON read is kept in
 * the private "Firestore" preferences under "lastData", so the game can still get it after a
 * failed or empty read.
 */
package com.jaldania.tb_island;

import A1.MapConverter;

import A2.RemoteStoreClient;

import D4.ListenTrigger;
import D4.DocumentReference;
import D4.DocumentSnapshot;
import D4.FirestoreComponent;
import D4.TaskListener;

import D7.ActivationContinuation;

import F4.ListenCallback;
import F4.ListenContext;
import F4.ListenOptions;
import F4.EventWrapper;
import F4.QueryEngine;
import F4.ResourceKey;
import F4.ConfigSettingsBuilder;

import M4.ExecutorHolder;

import V3.LocalStoreState;
import V3.Preconditions;

import W4.RemoteConfigClient;
import W4.RemoteConfigComponent;
import W4.FetchCallable;
import W4.FetchContinuation;

import X4.ConfigFetchHandler;
import X4.ConfigValues;
import X4.ConfigContainer;
import X4.ConfigSnapshot;
import X4.ConfigSnapshotBuilder;
import X4.FetchRequestContinuation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import b.LogHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.yoyogames.runner.RunnerJNILib;

import g4.DirectExecutor;

import i5.JsonStringifier;

import j1.TaskExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class gme_firebase extends RunnerSocial {
    /**
     * Event type passed to CreateAsynEventWithDSMapTs for every map this class and otf_debug send.
     */
    private static final int EVENT_OTHER_SOCIAL = 70;
    private static final String TAG = "yoyo";

    private String str_init;

    /**
     * Document id for read, write and clear; it stays empty until Firestore_init, and the empty
     * string is what stops those calls.
     */
    public String uID="";
    public FirebaseFirestore dataBase;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    private HashMap<String,String> map_cdn = new HashMap<String, String>();

    /**
     * Retry timer created only after a failed remote config fetch; a successful fetch, or the
     * timer firing, cancels it and sets it back to null.
     */
    public Timer time;



    private FirebaseAnalytics mFirebaseAnalytics;
    private RemoteConfigClient mFirebaseRemoteConfig;
    private double test = 0;
    /**
     * Set after the first successful fetch; only then does RemoteConfig_getDouble log the value it
     * returns.
     */
    private boolean fetched = false;
    /**
     * Guards RemoteConfig_init so setup runs once per instance; timer retries call
     * initRemoteConfig directly and are not blocked by it.
     */
    public boolean initialize = false;
    /**
     * Holds the stored value, or "{}", after init, and is replaced by the "json" string of each
     * successful read.
     */
    public String lastData="";
    
    /**
     * Copies the top-level keys of a JSON object into a new map, keeping each value as org.json
     * returns it, so nested objects stay JSONObject. Malformed input returns null rather than a
     * partial map: "{\"a\":1}" gives {a=1}, and "[" gives null.
     */
    public static Map<String, Object> jsonToMap(String aJSON) {

        Map<String, Object> map = null;
        try {
            JSONObject jObject = new JSONObject(aJSON);
            Iterator<?> keys = jObject.keys();

            map = new HashMap<String, Object>();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = jObject.get(key);
                map.put(key, value);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;

        }
        return map;

    }

    private void log(String aMsg){
        LogHelper.s("FireStore: ",aMsg,TAG);
    }

    public void AnalyticsInit(){
        mFirebaseAnalytics =FirebaseAnalytics.getInstance(RunnerActivity.CurrentActivity);
        Log.i(TAG,"Init FireBase Analytics");

    }

    /**
     * Any value above 0.5 counts as true, so a GML 1 or 0 becomes true or false.
     */
    public void CrashReport_ShowText(double GMLerror){
        GMLException.showErrorText(GMLerror > 0.5);
    }
    public void CrashReport_log(String aLog){
        FirebaseCrashlytics.getInstance().log("GML: "+aLog);
    }

    public void FireBase_AnalyticsEvent(String event){
        Bundle eventParam=new Bundle();
        // Spaces become underscores, so "level up" is sent as "level_up"; the bundle stays empty.
        event=event.replace(' ','_');

        mFirebaseAnalytics.a.zzh(event,eventParam);
        Log.i(TAG,"Analytics EVENT. NAME:"+event);
    }
    public void FireBase_AnalyticsEvent_ext(String event,String keys){
        // keys is a flat comma list of name,value pairs, and the event name is passed unchanged,
        // unlike the one-argument version.
        String[] key=keys.split(",");
        Bundle eventParam=new Bundle();
        // The bound rounds the length down to an even number, so a trailing name with no value is
        // dropped: "a,1,b" yields only a=1.
        for (int i = 0; i < (key.length/2)*2; i = i + 2) {

            eventParam.putString(key[i], key[i+1]);
            Log.i(TAG,"Key:"+key[i]);
            Log.i(TAG,"Value:"+key[i+1]);
        }
        mFirebaseAnalytics.a.zzh(event,eventParam);

        Log.i(TAG,"Analytics EVENT. NAME:"+event+" KEY/VALS:"+keys);
    }
    public void FireBase_SetUserProperty(String name,String value){
        mFirebaseAnalytics.a.zzk(null, name, value, false);
    }
    public String Firestore_getLastData(){
        log("return last data : "+lastData);
        return lastData;
    }
    /**
     * Takes the Firestore instance stored under "(default)" in the component and creates and
     * stores one on first use; the lock on the component stops concurrent calls here from each
     * creating an instance.
     */
    public void Firestore_init(String aID){

        uID=aID;
        FirestoreComponent firestoreProvider = (FirestoreComponent) LocalStoreState.d()
               .b(FirestoreComponent.class);
        // Fails at once if the component lookup returned null.
        Preconditions.d(firestoreProvider, "Firestore component is not present.");
        synchronized (firestoreProvider) {
            FirebaseFirestore firestore = firestoreProvider.a.get("(default)");
            if (firestore == null) {
                firestore =
                        FirebaseFirestore.b(
                                firestoreProvider.c,
                                firestoreProvider.b,
                                firestoreProvider.d,
                                firestoreProvider.e,
                                firestoreProvider.f);
                firestoreProvider.a.put("(default)", firestore);
            }
            dataBase  = firestore;
        }
        pref = RunnerActivity.CurrentActivity.getSharedPreferences("Firestore", Context.MODE_PRIVATE);
        editor=pref.edit();

        // The default "{}" gives the game a parseable empty object when nothing has been stored
        // yet.
        lastData=pref.getString("lastData","{}");
        log("init dataBase");
    }
    /**
     * Builds a listen registration on the document named by uID that reports through source's
     * task. A task completes at most once, so each call produces one "read" event: status 1 with
     * the document's "json" string, -1 when the snapshot has no data, or 0 on failure.
     */
    public void Firestore_read(){

        if(uID.equals("")){
            log("Can't read because uID is unknown");
        }
        else{
            log("read dataBase");
            final DocumentReference ref =dataBase.a().a(uID);
            final TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();

            final TaskCompletionSource<ListenTrigger> listenerRegisteredSource = new TaskCompletionSource<>();

            final ListenOptions options = new ListenOptions();
            options.a = true;
            options.b = true;
            options.c = true;

            TaskExecutor taskExecutor = ExecutorHolder.b;

            TaskListener completionListener = new TaskListener(0, source, listenerRegisteredSource);
            TaskListener listener = new TaskListener(1, ref, completionListener);

            EventWrapper userListener = new EventWrapper(taskExecutor, listener);
            ResourceKey key = ResourceKey.a(ref.a.a);
            RemoteStoreClient client = ref.b.i;
            ListenTrigger registration;
            synchronized (client)
            {
                client.y();
                QueryEngine queryEngine = client.c;
                synchronized (queryEngine.d.a)
                {

                }
                ListenContext listenContext = new ListenContext(key, options, userListener);
                Runnable listenCallback = new ListenCallback(queryEngine, listenContext, 1);
                queryEngine.d.b(listenCallback);

                registration = new ListenTrigger(userListener, queryEngine, listenContext);
            }

                // The registration exists only after the locked block has queued the listen
                // callback, so this source is completed here rather than when it was built.
                listenerRegisteredSource.setResult(registration);


            source.getTask().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    // The null check picks the branch: a non-null value sends status 1, and null
                    // is reported as a missing document with status -1.
                    if (documentSnapshot.c != null) {
                        Map<String,Object> documentData=null;
                        int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "read");
                        RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 1);

                        MapConverter converter=new MapConverter(documentSnapshot.a,4);

                        if (documentSnapshot.c != null) {
                            documentData= converter.p(documentSnapshot.c.e.b().s().getFieldsMap());
                        }
                        logMessage(gme_firebase.this,"Document data: " + documentData);
                        // Only the "json" field is forwarded, in its string form; it becomes
                        // lastData and is committed synchronously, so it is still there after a
                        // restart.
                        String result=documentData.get("json").toString();
                        lastData=result;
                        editor.putString("lastData",lastData);
                        editor.commit();

                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"result",result);
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    } else {
                        // Nothing new arrived, so lastData is reloaded from preferences and
                        // Firestore_getLastData keeps returning the last saved copy.
                        lastData=pref.getString("lastData","{}");
                        int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "read");
                        RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", -1);
                        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"result","");
                        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                        logMessage(gme_firebase.this,"Document does not exist");

                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {

                    // A failure sends status 0, which is distinct from -1 for a missing document,
                    // with an empty result.
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "read");
                    RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 0);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"result","");
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    logMessage(gme_firebase.this,"Error getting document: " + e.toString());

                }

            });
        }
    }
    /**
     * Routes a message through the instance's private log, which adds the "FireStore: " prefix
     * under the "yoyo" tag.
     */
    public static void logMessage(gme_firebase aGlobal,String aString){
        aGlobal.log(aString);

    }
    /**
     * Hands the one-field map {json: aJSON} to the document named by uID; on completion it sends a
     * "write" event with status 1 or 0 and no result.
     */
    public void Firestore_write(String aJSON){
        if(uID.equals("")){
            log("Can't write because uID is unknown");
        }
        else{
            Map<String, Object> data = new HashMap<>();
            data.put("json", aJSON);
            log("write map");
            dataBase.a().a(uID).a(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "write");
                    RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 1);
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    logMessage(gme_firebase.this,"write successful");

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "write");
                    RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 0);
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    logMessage(gme_firebase.this,"Error adding document" + e.toString());
                }
            });
        }
    }

    /**
     * Analytics is the only service set up here; Firestore and remote config wait for their own
     * init calls.
     */
    @Override
    public void Init() {
        AnalyticsInit();
    }

    @Override
    public void onPause() {
    }
    /**
     * Looks the key up in the first container and, if found, passes the key and that container's
     * data to fireCfg.a. Otherwise it tries the second container without that call. A key found in
     * neither is reported through ConfigValues.c and returns 0.0. Lookup exceptions are caught and
     * treated as a missing key.
     */
    public double RemoteConfig_getDouble(String aParam){

        

        Double logValue = null;
        ConfigValues fireCfg=mFirebaseRemoteConfig.g;
        ConfigContainer container=fireCfg.c;
        try{
            logValue =container.c().b.getDouble(aParam);

        }
        catch (Exception e){
            logValue =null;
        }

        double returnValue=0.0;
        if(logValue!=null){
            returnValue=logValue;
            fireCfg.a(aParam, container.c());

        }
        else{
            logValue=null;
            container=fireCfg.d;
            try{
                logValue =container.c().b.getDouble(aParam);
            }
            catch (Exception e){
                logValue =null;
            }

            if(logValue!=null){
                returnValue=logValue;


            }
            else{
                ConfigValues.c(aParam, "Double");
            }
        }

        // Splits the value into its integer and fractional parts so the log shows 5.0 as "5",
        // while 5.25 and -2.5 keep their fraction.
        int first=(int)returnValue;
        double second=returnValue-first;

        // Logging only, after a successful fetch. The json text exists just for the log line: key
        // "speed" with 5.0 gives {"speed":"5"}, and 5.25 gives {"speed":"5.25"}.
        if(fetched){

            String json="";
            if(Math.abs(second)<0.0001){
                json= "{\""+aParam+"\":"+"\""+String.valueOf(first)+"\"}";
            }
            else{
                json= "{\""+aParam+"\":"+"\""+String.valueOf(returnValue)+"\"}";

            }
            Log.i("yoyo","Received_remote "+aParam+": "+String.valueOf(returnValue)+"\r\n"+json);
        }


        return returnValue;
    }
    /**
     * Uses the same two-container lookup as RemoteConfig_getDouble, but reads through
     * ConfigValues.b and returns "" when neither container has the key.
     */
    public String RemoteConfig_getString(String aParam){
        String logValue =null;
        ConfigValues fireCfg=mFirebaseRemoteConfig.g;
        ConfigContainer container=fireCfg.c;

        logValue =ConfigValues.b(container,aParam);

        String returnValue="";
        if(logValue!=null){
            returnValue=logValue;
            fireCfg.a(aParam, container.c());

        }
        else{
            logValue =null;
            container=fireCfg.d;
            logValue =ConfigValues.b(container,aParam);

            if(logValue!=null){
                returnValue=logValue;


            }
            else{
                ConfigValues.c(aParam, "String");
            }
        }



        return returnValue;
    }
    /**
     * A non-zero staySafe removes the minimum fetch interval; see initRemoteConfig.
     */
    public void RemoteConfig_init(String aJSON,double staySafe){
        if(initialize) return;
        initialize=true;
        initRemoteConfig(aJSON,staySafe);
    }
    /**
     * Stores the string "clearData" in the json field, in the same shape as Firestore_write, and
     * sends events of type "clear".
     */
    public void clear_dataBase(){
        if(uID.equals("")){
            log("Can't clear because uID is unknown");
        }
        else{

            Map<String, Object> data = new HashMap<>();
            data.put("json", "clearData");
            log("clear map");
            dataBase.a().a(uID).a(data).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "clear");
                    RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 1);
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    logMessage(gme_firebase.this,"clear successful");

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","Firestore");
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"type", "clear");
                    RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"status", 0);
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                    logMessage(gme_firebase.this,"Error clear" + e.toString());

                }
            });
        }
    }


    /**
     * Returns 1.0 or 0.0 so GML can use the result as a boolean. A value in the first container
     * counts only if it matches pattern e (1.0) or f (0.0); any other text falls through to the
     * second container. A miss or a non-matching value in both is reported through ConfigValues.c
     * and returns 0.0.
     */
    public double getRemoteBool(final String key) {
        ConfigValues fireCfg = mFirebaseRemoteConfig.g;
        ConfigContainer container = fireCfg.c;
        String logData = ConfigValues.b(container, key);

        if(logData!=null ){
            if (ConfigValues.e.matcher(logData).matches()) {
                fireCfg.a(key, container.c());
                return 1.0;
            } else if (ConfigValues.f.matcher(logData).matches()) {
                fireCfg.a(key, container.c());
                return 0.0;
            }
        }
        logData=ConfigValues.b(fireCfg.d, key);

        if(logData!=null){
            if (ConfigValues.e.matcher(logData).matches()) {
                return 1.0;
            } else if (ConfigValues.f.matcher(logData).matches()) {

                return 0.0;
            }
        }
        ConfigValues.c(key, "Boolean");
        return 0.0;
    }

    /**
     * Applies the defaults, sets the fetch interval, starts a fetch and reports the outcome as a
     * "remote_config" event with fetch set to 1 or 0. When the fetch fails, a timer reruns this
     * whole method after 30 seconds, so the defaults and settings are applied again on every
     * retry.
     */
    public void initRemoteConfig(String aJSON,double staySafe){
        DirectExecutor directExecutor=DirectExecutor.INSTANCE;
        Log.i(TAG,"RC Init...");
        Double developerMode = staySafe;
        // Twelve hours in seconds (43200); any non-zero staySafe drops it to 0, so no minimum wait
        // applies between fetches.
        long miInterbalSeconds= 12*60*60;
        if(developerMode !=0){
            Log.i(TAG,"RC developer mode.");
            miInterbalSeconds=0;
        }
        mFirebaseRemoteConfig = ((RemoteConfigComponent) LocalStoreState.d().b(RemoteConfigComponent.class)).a();
        // aJSON is not JSON but a ';'-separated list of key;value pairs, read two at a time with
        // an even bound: "coins;10;ads;true;x" gives coins=10 and ads=true and drops x.
        String[] COLLUMN = aJSON.split(";");
        HashMap<String, Object> defaultConfigMap = new HashMap<String, Object>();
        for (int i = 0; i < (COLLUMN.length/2)*2; i = i + 2) {
            defaultConfigMap.put(COLLUMN[i],COLLUMN[i+1]);
        }
        RemoteConfigClient remoteConfig=mFirebaseRemoteConfig;
        HashMap<String, String> defaults=new HashMap<String, String>();
        for (Map.Entry<String, Object> entry : defaultConfigMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof byte[]) {
                defaults.put(entry.getKey(), new String((byte[]) value));
            } else {
                defaults.put(entry.getKey(), value.toString());
            }
        }
        try {
            ConfigSnapshotBuilder snapshotBuilder = ConfigSnapshot.c();
            // The defaults become one JSON object of string values handed to remoteConfig.e;
            // nothing waits for the returned task.
            snapshotBuilder.a = new JSONObject(defaults);
            ConfigSnapshot defaultsSnapshot = snapshotBuilder.a();
            remoteConfig.e.d(defaultsSnapshot).onSuccessTask(directExecutor,new S3.TaskHandler(29));

        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult((Void)null);
        }
        ConfigSettingsBuilder settingsBuilder = new ConfigSettingsBuilder();
        settingsBuilder.a = ConfigFetchHandler.j;
        // The interval here is only ever 43200 or 0, so this branch does not throw.
        if (miInterbalSeconds < 0) {
            throw new IllegalArgumentException(LogHelper.e(miInterbalSeconds, "Minimum interval between fetches has to be a non-negative number. ", " is an invalid argument"));
        } else {
            settingsBuilder.a = miInterbalSeconds;
            ConfigSettingsBuilder settings = new ConfigSettingsBuilder();
            settings.a = settingsBuilder.a;
            RemoteConfigClient settingsTarget=mFirebaseRemoteConfig;
            FetchCallable applySettings = new FetchCallable(0, settingsTarget, settings);
            // Runs the settings callable on settingsTarget.b without waiting; the fetch below is
            // given the interval directly instead.
            Tasks.call(settingsTarget.b, applySettings);
            ConfigFetchHandler fetchHandler=mFirebaseRemoteConfig.f;
            // The request headers are a copy of the handler's own map plus this fetch-type entry,
            // so the handler's map is left unchanged.
            HashMap<String, String> headers = new HashMap(fetchHandler.i);
            headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
            Task fetchTask = fetchHandler.f.b().continueWithTask(fetchHandler.c, new FetchRequestContinuation(fetchHandler, miInterbalSeconds, headers));
            fetchTask.onSuccessTask(directExecutor,new FetchContinuation(0)).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
                    RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","remote_config");
                    if (task.isSuccessful()) {
                        Log.d(TAG,"RC Fetch Succeeded");
                        RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"fetch", 1);

                        // activate the fetched configs once both caches are loaded
                        RemoteConfigClient configClient= getRemoteConfig(gme_firebase.this);
                        Task fetchedConfigs = configClient.c.b();
                        Task activatedConfigs = configClient.d.b();
                        // whenAllComplete waits for both tasks to finish, whether they succeed or
                        // fail, before activation runs on configClient.b.
                        Tasks.whenAllComplete(fetchedConfigs, activatedConfigs)
                                .continueWithTask(configClient.b,new ActivationContinuation(configClient, fetchedConfigs, activatedConfigs,4));


                        // Turns on value logging in RemoteConfig_getDouble and stops any pending
                        // retry timer.
                        markFetched(gme_firebase.this);
                        if(time!=null){
                            time.cancel();
                            time.purge();
                            time=null;
                        }
                    }
                    else{
                        Log.d(TAG,"RC Fetch failed");
                        RunnerJNILib.DsMapAddDoubleTs(dsMap_from_DBase,"fetch", 0);
                        // The period is 30 s, but run() cancels the timer first, so it fires only
                        // once; the new initRemoteConfig call schedules a fresh timer if that
                        // fetch fails too.
                        time =new Timer();
                        time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(time!=null){
                                    time.cancel();
                                    time.purge();
                                    time=null;
                                }
                                Log.d(TAG,"Timer fetch retry ");
                                initRemoteConfig(aJSON,staySafe);
                            }
                        },30*1000,30*1000);
                    }

                    // Sent on both branches, so the game gets one event per fetch attempt,
                    // including each retry.
                    RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
                }
            });
        }
    }
    public static RemoteConfigClient getRemoteConfig(gme_firebase aGlobal) {
        return aGlobal.mFirebaseRemoteConfig;
    }
    public static void markFetched(gme_firebase aGlobal) {
        aGlobal.fetched = true;
    }

    public String  mapToString(Map<String,Object> arg){
        return new JsonStringifier().g(arg);
    }

    /**
     * Tells the game the activity resumed by sending an "afterResume" event, but only when a
     * current activity exists.
     */
    @Override
    public void onResume() {
    if(RunnerActivity.CurrentActivity !=null){
        int dsMap_from_DBase = RunnerJNILib.jCreateDsMapTs(null, null, null);
        RunnerJNILib.DsMapAddStringTs(dsMap_from_DBase,"id","afterResume");
        RunnerJNILib.CreateAsynEventWithDSMapTs(dsMap_from_DBase, EVENT_OTHER_SOCIAL);
    }

    }
}
