/*
 * Adapts one wrapped object to many callback, listener and factory interfaces, and most methods
 * cast the target to the one type they need before acting on it or forwarding to it. The
 * constructors fix both the tag and the target, and only get, onFailure and toString branch on the
 * tag. The k, o and r callbacks all update the same client's fields while holding that client's
 * lock. The success, failure and cancel listeners count down a latch. The session methods read and
 * write shared preference state, and checkForeground and updateSession both fall through to
 * startSession. The consent methods fill an EnumMap that toString then turns into a code string.
 */
package wrapper;

import accessibility.NodeProvider;
import accessibility.NodeProvider26;
import accessibility.NodeInfo;

import ads.AdListener;

import android.app.ActivityManager;
import android.app.BroadcastOptions;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContentInfo;
import android.view.Window;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.H_2;
import androidx.fragment.app.K_2;
import androidx.fragment.app.X_2;
import androidx.work.impl.WorkDatabase;

import auth.TokenRefresher;

import check.Assert;

import closer.LoggingSuppressor;
import closer.Suppressor;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.zabz;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzjk;
import com.google.android.gms.measurement.internal.zzlj;
import com.google.android.gms.measurement.internal.zzoc;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import component.Component;
import component.ComponentHolder;

import content.ContentWrapper;

import crypto.EngineProvider;
import crypto.EngineWrapper;

import delegate.ActivityDelegate;

import di.Factory;
import di.InstanceProvider;

import errors.RetryableException;

import events.EventListener;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;

import javax.crypto.NoSuchPaddingException;

import menu.MenuCallback;
import menu.MenuModel;

import model.Document;
import model.DocumentKey;

import module.ContextModule;

import org.json.JSONException;
import org.json.JSONObject;

import os.HandlerFactory;
import os.OsCallback;

import result.ResultCallback;

import shared.AnalyticsComponent;
import shared.AnalyticsPrefs;
import shared.ApiCompat;
import shared.ConsentSource;
import shared.NetworkResponseListener;
import shared.RefreshCallback;

import supply.ObjectFactory;

import text.EditTextHelper;

import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity;

import update.AppUpdateRegistry;
import update.UpdateComponent;

import util.LogHelper;
import util.StringFormat;

import view.ChangeType;
import view.DocumentChange;

import workmodel.PreferenceEntry;

/**
 * Wraps a single target object; the tag decides which of the implemented callbacks apply to it.
 */
public class TaggedWrapper implements NetworkResponseListener, Suppressor, ContentWrapper, EngineProvider,
        OnSuccessListener, OnFailureListener, OnCanceledListener, EventListener, ResultCallback, OsCallback,
        Factory, AdListener, zabz, com.yandex.metrica.d_2, MenuCallback, ObjectFactory {

    public static TaggedWrapper instance;
    /**
     * Chooses the behaviour of get, onFailure and toString. The typed constructors set it to 24,
     * 4, 2, 12 or 7, and the int constructors take it as given.
     */
    public final int tag;
    /**
     * The type of this object depends on the constructor. Every interface method casts it to the
     * type it expects, so calling a method that does not match the target throws
     * ClassCastException.
     */
    public final Object target;

    public TaggedWrapper(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    /**
     * Expects a ContentInfo target, which the ContentInfo constructor supplies. getFlags,
     * getSource and getContentInfo make the same assumption.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.target).getClip();
    }

    @Override
    public void applyMenu(MenuModel menu, boolean closeAll) {
        ((ActivityDelegate) this.target).closeActionMenu(menu);
    }

    /**
     * The target must be a Method that can be invoked on thrown with suppressed as its single
     * argument.
     */
    @Override
    public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
        // Returns early when both are the same object, so a throwable is never passed to a method
        // on itself.
        if (thrown == suppressed) {
            return;
        }
        try {
            ((Method) this.target).invoke(thrown, suppressed);
        } catch (Throwable invokeFailure) {
            // Any failure from the reflective call is swallowed and only logged, at WARNING level
            // with the suppressed exception attached, so closing never throws from here.
            LoggingSuppressor.logger.log(Level.WARNING, "Suppressing exception thrown when closing " + closeable,
                    suppressed);
        }
    }

    /**
     * Handles the network result of a deferred deep link request. A resolvable link is recorded as
     * an event, stored in private preferences and then announced with a broadcast. Every rejected
     * or failed case ends in a log call instead of an exception.
     */
    @Override
    public void onDeferredDeepLinkResponse(int responseCode, IOException exception, byte[] body) {
        zzic service = (zzic) this.target;
        zzgu log = service.f;
        // Only HTTP 200, 204 and 304 count as success, and every other status is logged and
        // dropped. A success status that still carries an exception is logged by the final branch.
        if (responseCode != 200 && responseCode != 204 && responseCode != 304) {
            zzic.l(log);
            log.i.c("Network Request for Deferred Deep Link failed. response, exception",
                    Integer.valueOf(responseCode), exception);
            return;
        }
        if (exception == null) {
            AnalyticsPrefs prefs = service.e;
            zzic.j(prefs);
            // The retrieved flag is set before the body is checked, so an empty, unparsable or
            // unresolvable response also counts as retrieved.
            prefs.deepLinkRetrieved.set(true);
            if (body != null && body.length != 0) {
                String response = new String(body);
                String deepLink;
                String gclid;
                String gbraid;
                String gadSource;
                double timestamp;
                Bundle bundle;
                AnalyticsComponent component;
                try {
                    JSONObject json = new JSONObject(response);
                    // Missing keys default to an empty string, and a missing timestamp defaults to
                    // 0.0, so only a missing or empty deeplink stops processing at this stage.
                    deepLink = json.optString("deeplink", "");
                    if (TextUtils.isEmpty(deepLink)) {
                        zzic.l(log);
                        log.m.a("Deferred Deep Link is empty.");
                        return;
                    }
                    gclid = json.optString("gclid", "");
                    gbraid = json.optString("gbraid", "");
                    gadSource = json.optString("gad_source", "");
                    timestamp = json.optDouble("timestamp", 0.0);
                    bundle = new Bundle();
                    component = service.i;
                    zzic.j(component);
                } catch (JSONException parseFailure) {
                    zzic.l(log);
                    log.f.b(parseFailure, "Failed to parse the Deferred Deep Link response. exception");
                    return;
                }
                zzic owner = (zzic) component.a_5;
                if (!TextUtils.isEmpty(deepLink)) {
                    Context context = owner.a;
                    // The link counts as valid only if at least one activity resolves a VIEW
                    // intent for its URI. If none does, control falls to the validation-failure
                    // log below, which prints gclid, gbraid and the link.
                    List<ResolveInfo> activities = context.getPackageManager()
                            .queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(deepLink)), 0);
                    if (activities != null && !activities.isEmpty()) {
                        // gbraid and gad_source are added only when they are non-empty, but gclid
                        // is always added, even as an empty string.
                        if (!TextUtils.isEmpty(gbraid)) {
                            bundle.putString("gbraid", gbraid);
                        }
                        if (!TextUtils.isEmpty(gadSource)) {
                            bundle.putString("gad_source", gadSource);
                        }
                        bundle.putString("gclid", gclid);
                        bundle.putString("_cis", "ddp");
                        service.m.u("auto", "_cmp", bundle);
                        if (TextUtils.isEmpty(deepLink)) {
                            return;
                        }
                        try {
                            SharedPreferences.Editor editor = context
                                    .getSharedPreferences("google.analytics.deferred.deeplink.prefs", Context.MODE_PRIVATE).edit();
                            editor.putString("deeplink", deepLink);
                            // Stores the raw bits of the double, so a reader must call
                            // Double.longBitsToDouble to get the timestamp back.
                            editor.putLong("timestamp", Double.doubleToRawLongBits(timestamp));
                            // commit writes synchronously and reports the result. The broadcast is
                            // sent only after it returns true, so a link that failed to store is
                            // never announced.
                            if (!editor.commit()) {
                                return;
                            }
                        } catch (RuntimeException persistFailure) {
                            zzgu ownerLog = owner.f;
                            zzic.l(ownerLog);
                            ownerLog.f.b(persistFailure, "Failed to persist Deferred Deep Link. exception");
                            return;
                        }
                        Intent intent = new Intent("android.google.analytics.action.DEEPLINK_ACTION");
                        Context appContext = owner.a;
                        // Below API 34 a plain broadcast is sent. From API 34 on, the broadcast
                        // carries an options bundle built from BroadcastOptions.makeBasic.
                        if (Build.VERSION.SDK_INT < 34) {
                            appContext.sendBroadcast(intent);
                            return;
                        }
                        ApiCompat.sendBroadcast(appContext, intent,
                                ApiCompat.prepareOptions(BroadcastOptions.makeBasic()).toBundle());
                        return;
                    }
                }
                zzic.l(log);
                log.i.d("Deferred Deep Link validation failed. gclid, gbraid, deep link", gclid, gbraid, deepLink);
                return;
            }
            zzic.l(log);
            log.m.a("Deferred Deep Link response empty.");
            return;
        }
        zzic.l(log);
        log.i.c("Network Request for Deferred Deep Link failed. response, exception", Integer.valueOf(responseCode),
                exception);
    }

    @Override
    public void dismissAd() {
        ((SAManagedAdActivity) this.target).b().c();
    }

    @Override
    public void notifyFragment() {
        ((X_2) this.target).a();
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.target).getFlags();
    }

    /**
     * For tag 16 it returns the package name. For any other tag it treats the target as an
     * InstanceProvider and wraps a freshly obtained Component in a new ComponentHolder on every
     * call.
     */
    @Override
    public Object get() {
        switch (this.tag) {
            case 16:
                {
                    String packageName = ((ContextModule) this.target).context.getPackageName();
                    // A null package name is turned into an immediate NullPointerException instead
                    // of being returned.
                    if (packageName == null) {
                        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                    }
                    return packageName;
                }
            default:
                {
                    Component component = (Component) ((InstanceProvider) this.target).get();
                    return new ComponentHolder(component);
                }
        }
    }

    @Override
    public ContentInfo getContentInfo() {
        return (ContentInfo) this.target;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public boolean openOverflowMenu(MenuModel menu) {
        Window.Callback callback = ((ActivityDelegate) this.target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        // Reports the menu as handled even when the window has no callback to notify.
        return true;
    }

    /**
     * Runs under the client's lock m, the same lock o and r take, so these three callbacks never
     * interleave their field updates.
     */
    @Override
    public void k(Bundle connectionHint) {
        com.google.android.gms.common.api.internal.a_2 client = (com.google.android.gms.common.api.internal.a_2) this.target;
        ReentrantLock lock = client.m;
        lock.lock();
        try {
            // The first hint is stored by reference, so later hints are merged into that same
            // Bundle object. A null hint leaves any stored hint unchanged.
            Bundle hint = client.i;
            if (hint == null) {
                client.i = connectionHint;
            } else if (connectionHint != null) {
                hint.putAll(connectionHint);
            }
            client.j = ConnectionResult.RESULT_SUCCESS;
            com.google.android.gms.common.api.internal.a_2.m(client);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void pauseAd() {
        ((SAManagedAdActivity) this.target).b().b();
    }

    /**
     * Folds a new change into the pending change already recorded for the same document key, so
     * the map keeps at most one net change per key.
     */
    public void mergeChange(DocumentChange change) {
        Document document = change.document;
        DocumentKey key = document.key;
        TreeMap changes = (TreeMap) this.target;
        DocumentChange previous = (DocumentChange) changes.get(key);
        // The first change seen for a key is stored as it is.
        if (previous == null) {
            changes.put(key, change);
            return;
        }
        ChangeType added = ChangeType.ADDED;
        ChangeType metadata = ChangeType.METADATA;
        ChangeType oldType = previous.type;
        ChangeType newType = change.type;
        // A stored METADATA change is replaced outright by any new change except ADDED. ADDED
        // after METADATA falls through to the failure branch below.
        if (newType != added && oldType == metadata) {
            changes.put(key, change);
        } else {
            ChangeType removed = ChangeType.REMOVED;
            // A new METADATA change keeps the stored type but takes the newer document, unless the
            // stored change is REMOVED.
            if (newType == metadata && oldType != removed) {
                changes.put(key, new DocumentChange(oldType, document));
            } else {
                ChangeType modified = ChangeType.MODIFIED;
                if (newType == modified && oldType == modified) {
                    changes.put(key, new DocumentChange(modified, document));
                } else if (newType == modified && oldType == added) {
                    changes.put(key, new DocumentChange(added, document));
                } else if (newType == removed && oldType == added) {
                    changes.remove(key);
                } else if (newType == removed && oldType == modified) {
                    changes.put(key, new DocumentChange(removed, previous.document));
                } else {
                    // Any pair not listed here fails the assertion. Examples are ADDED after
                    // ADDED, ADDED after MODIFIED and REMOVED after REMOVED.
                    if (newType != added || oldType != removed) {
                        Assert.fail("Unsupported combination of changes %s after %s", newType, oldType);
                        throw null;
                    }
                    // Example: REMOVED then ADDED nets out to MODIFIED with the new document.
                    changes.put(key, new DocumentChange(modified, document));
                }
            }
        }
    }

    @Override
    public Object getInstance(String algorithm) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Only the names that Security.getProvider finds are kept, in this order. If neither is
        // registered, the loop goes straight to the default lookup.
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList providers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        Iterator iterator = providers.iterator();
        Exception firstFailure = null;
        // Try the preferred providers in order, then fall back to the default lookup.
        while (true) {
            boolean hasNext = iterator.hasNext();
            EngineWrapper wrapper = (EngineWrapper) this.target;
            if (!hasNext) {
                // The call with a null provider is outside any try, so its exception propagates to
                // the caller.
                return wrapper.getInstance(algorithm, null);
            }
            Provider provider = (Provider) iterator.next();
            try {
                // The first provider that succeeds is returned. Its failure is caught only to move
                // on to the next provider.
                return wrapper.getInstance(algorithm, provider);
            } catch (Exception failure) {
                if (firstFailure == null) {
                    firstFailure = failure;
                }
            }
        }
    }

    @Override
    public void o(int cause, boolean closing) {
        com.google.android.gms.common.api.internal.a_2 client = (com.google.android.gms.common.api.internal.a_2) this.target;
        ReentrantLock lock = client.m;
        lock.lock();
        try {
            // When l is false and a held result passes its isSuccess() check, only the suspension callback
            // runs and l becomes true. Every other path clears l, forwards the suspension to b,
            // and drops both stored results.
            if (!client.l) {
                ConnectionResult connectionResult = client.k;
                if (connectionResult != null && connectionResult.isSuccess()) {
                    client.l = true;
                    client.e.onConnectionSuspended(cause);
                    return;
                }
            }
            client.l = false;
            client.b.o(cause, closing);
            client.k = null;
            client.j = null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Converts a map of permission name to granted flag into the parallel arrays that
     * onRequestPermissionsResult expects. Each key is paired with the value at the same index, so
     * keySet and values must iterate in matching order.
     */
    @Override
    public void onActivityResult(Object result) {
        Map results = (Map) result;
        String[] permissions = (String[]) results.keySet().toArray(new String[0]);
        ArrayList grants = new ArrayList<>(results.values());
        int[] grantResults = new int[grants.size()];
        for (int i = 0; i < grants.size(); i++) {
            // true maps to PERMISSION_GRANTED and false maps to PERMISSION_DENIED. A null value
            // would throw when unboxed.
            grantResults[i] = ((Boolean) grants.get(i)).booleanValue() ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED;
        }
        K_2 fragmentManager = (androidx.fragment.app.L_2) this.target;
        // Pending requests are matched oldest first; the request's fragment gets the results. An
        // empty queue or an unknown fragment only produces a warning.
        H_2 launched = fragmentManager.C.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
        } else {
            String who = launched.a;
            if (fragmentManager.c.q(who) == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            } else {
                ((Fragment) fragmentManager.c.q(who)).onRequestPermissionsResult(launched.b, permissions, grantResults);
            }
        }
    }

    /**
     * With the single-count latch built for tag 15, whichever of onSuccess, onFailure or
     * onCanceled comes first releases the waiters, and later calls have no further effect.
     */
    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.tag) {
            // Tag 15 targets are latches and are released on any failure. For every other tag the
            // target must be a RefreshCallback.
            case 15:
                ((CountDownLatch) this.target).countDown();
                return;
            default:
                // Failures that are not RetryableException are ignored, and nothing is
                // rescheduled.
                if (exception instanceof RetryableException) {
                    Logger logger = TokenRefresher.logger;
                    logger.e("Failure to refresh token; scheduling refresh after failure");
                    TokenRefresher refresher = ((RefreshCallback) this.target).refresher;
                    // The delay is read as an int. Example: 120 becomes 240, 960 stays 960, and 45
                    // resets to 30.
                    int delay = (int) refresher.delaySeconds;
                    // Double the delay up to 960 seconds; unexpected values restart at 30.
                    refresher.delaySeconds = delay != 30 && delay != 60 && delay != 120 && delay != 240 && delay != 480
                            ? delay != 960 ? 30L : 960L
                            : 2L * refresher.delaySeconds;
                    DefaultClock.getInstance().getClass();
                    long now = System.currentTimeMillis();
                    // nextRefreshTime is wall-clock milliseconds, and the same delay in
                    // milliseconds is passed to postDelayed. Example: a 240 second delay is posted
                    // 240000 ms ahead.
                    refresher.nextRefreshTime = refresher.delaySeconds * 1000L + now;
                    logger.e(StringFormat.concat(refresher.nextRefreshTime, "Scheduling refresh for "));
                    refresher.handler.postDelayed(refresher.refreshTask, refresher.delaySeconds * 1000L);
                }
                return;
        }
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Returns null for every id, and so does lookupHolder.
     */
    public NodeInfo findHolder(int virtualViewId) {
        return null;
    }

    public NodeInfo lookupHolder(int focus) {
        return null;
    }

    /**
     * Records the connection result in j under the shared lock and then calls the static a_2.m
     * with the client.
     */
    @Override
    public void r(ConnectionResult connectionResult) {
        com.google.android.gms.common.api.internal.a_2 client = (com.google.android.gms.common.api.internal.a_2) this.target;
        ReentrantLock lock = client.m;
        lock.lock();
        try {
            client.j = connectionResult;
            com.google.android.gms.common.api.internal.a_2.m(client);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Hands out the stored counter as an id if it lies within 0 to maxId, and otherwise returns 0
     * and resets the counter. The class lock serialises callers across all instances in the
     * process.
     */
    public int nextJobSchedulerId(int maxId) {
        int id;
        synchronized (TaggedWrapper.class) {
            WorkDatabase database = (WorkDatabase) this.target;
            database.c();
            int current;
            try {
                // A missing entry counts as 0. The incremented value is written between c() and
                // the f() in the finally block.
                Long stored = database.j().m("next_job_scheduler_id");
                id = 0;
                if (stored != null) {
                    current = stored.intValue();
                } else {
                    current = 0;
                }
                // Wraps at Integer.MAX_VALUE to 0 instead of overflowing to a negative value.
                int next = current == Integer.MAX_VALUE ? 0 : current + 1;
                database.j().p(new PreferenceEntry("next_job_scheduler_id", next));
                database.h();
            } finally {
                database.f();
            }
            // Example: stored 5 with maxId 10 returns 5 and leaves 6 stored. Stored 11 with maxId
            // 10 returns 0 and stores 1, so the next call returns 1.
            if (current >= 0 && current <= maxId) {
                id = current;
            } else {
                database.j().p(new PreferenceEntry("next_job_scheduler_id", 1));
            }
        }
        return id;
    }

    /**
     * Returns false for every command.
     */
    public boolean onCommand(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    @Override
    public String toString() {
        switch (this.tag) {
            case 2:
                {
                    // The string starts with "1" and then holds one code per zzjk constant, in
                    // declaration order. Example: with two constants where only the first is set
                    // to API, the result is "1" plus API.code plus UNSET.code.
                    StringBuilder builder = new StringBuilder("1");
                    for (zzjk consentType : zzjk.values()) {
                        ConsentSource source = (ConsentSource) ((EnumMap) this.target).get(consentType);
                        if (source == null) {
                            source = ConsentSource.UNSET;
                        }
                        builder.append(source.code);
                    }
                    return builder.toString();
                }
            case 7:
                // Tag 7 shows the wrapped ContentInfo. Every other tag uses Object.toString.
                return "ContentInfoCompat{" + (ContentInfo) this.target + "}";
            default:
                return super.toString();
        }
    }

    /**
     * If the session has expired at the current time, it marks a new session as pending. It starts
     * that session at once only when the process importance is IMPORTANCE_FOREGROUND.
     */
    public void checkForeground() {
        zzoc tracker = (zzoc) this.target;
        tracker.n();
        zzic service = (zzic) tracker.a_5;
        AnalyticsPrefs prefs = service.e;
        zzic.j(prefs);
        DefaultClock clock = service.k;
        clock.getClass();
        if (prefs.hasSessionExpired(System.currentTimeMillis())) {
            AnalyticsPrefs sessionPrefs = service.e;
            zzic.j(sessionPrefs);
            sessionPrefs.startNewSession.set(true);
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            // When the process is not in the foreground, startNewSession stays true, so a later
            // updateSession call starts the session.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                zzgu log = service.f;
                zzic.l(log);
                log.n.a("Detected application was in foreground");
                clock.getClass();
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Expiry is checked against the stored state before lastActiveTime is overwritten with time. A
     * session then starts whenever the pending flag is set, including when an earlier
     * checkForeground call set it.
     */
    public void updateSession(long time, boolean fromForeground) {
        zzoc tracker = (zzoc) this.target;
        tracker.n();
        tracker.r();
        zzic service = (zzic) tracker.a_5;
        AnalyticsPrefs prefs = service.e;
        zzic.j(prefs);
        boolean expired = prefs.hasSessionExpired(time);
        AnalyticsPrefs sessionPrefs = service.e;
        if (expired) {
            zzic.j(sessionPrefs);
            sessionPrefs.startNewSession.set(true);
            // Runs only when the session has expired, after the pending flag is set and before the
            // activity time is updated.
            service.q().s();
        }
        zzic.j(sessionPrefs);
        sessionPrefs.lastActiveTime.set(time);
        // This can still be true from an earlier call even when the session has not just expired.
        if (sessionPrefs.startNewSession.get()) {
            startSession(time);
        }
    }

    /**
     * Maps a numeric code to a consent source and overwrites any earlier entry for the type. -30
     * maps to TCF, -20 and 0 map to API, -10 maps to MANIFEST and 30 maps to INITIALIZATION. Any
     * other code, such as 15, stores UNSET.
     */
    public void setConsentFromCode(zzjk consentType, int code) {
        ConsentSource source = ConsentSource.UNSET;
        if (code != -30) {
            if (code != -20) {
                if (code == -10) {
                    source = ConsentSource.MANIFEST;
                } else if (code != 0) {
                    if (code == 30) {
                        source = ConsentSource.INITIALIZATION;
                    }
                } else {
                    source = ConsentSource.API;
                }
            } else {
                source = ConsentSource.API;
            }
        } else {
            source = ConsentSource.TCF;
        }
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Does nothing when service.d() returns false, and in that case a pending startNewSession flag
     * stays set.
     */
    public void startSession(long time) {
        zzoc tracker = (zzoc) this.target;
        tracker.n();
        zzic service = (zzic) tracker.a_5;
        if (service.d()) {
            AnalyticsPrefs prefs = service.e;
            zzic.j(prefs);
            prefs.lastActiveTime.set(time);
            service.k.getClass();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            zzgu log = service.f;
            zzic.l(log);
            log.n.b(Long.valueOf(elapsedRealtime), "Session started, time");
            // The session id is time divided by 1000, with integer division. Example: a time of
            // 7250 gives session id 7.
            long sessionId = time / 1000L;
            zzlj events = service.m;
            zzic.k(events);
            events.y(time, Long.valueOf(sessionId), "auto", "_sid");
            zzic.j(prefs);
            prefs.sessionId.set(sessionId);
            // Clearing the pending flag here stops updateSession from starting the same session
            // again on its next call.
            prefs.startNewSession.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            zzic.k(events);
            events.v(bundle, "auto", "_s", time);
            // The referrer event is logged only for a non-empty stored referrer, and it is stamped
            // with the same time as the session start event.
            String referrer = prefs.sessionReferrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle referrerBundle = new Bundle();
                referrerBundle.putString("_ffr", referrer);
                zzic.k(events);
                events.v(referrerBundle, "auto", "_ssr", time);
            }
        }
    }

    public void setConsent(zzjk consentType, ConsentSource source) {
        ((EnumMap) this.target).put(consentType, source);
    }

    /**
     * Returns a new AppUpdateRegistry on every call, and the context comes from the component's
     * context holder.
     */
    @Override
    public Object createAppUpdateRegistry() {
        Context context = ((UpdateComponent) this.target).contextHolder.context;
        LogHelper.format("UID: [", android.os.Process.myUid(), "]  PID: [", "] ", android.os.Process.myPid())
                .concat("AppUpdateListenerRegistry");
        new IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS");
        AppUpdateRegistry registry = new AppUpdateRegistry();
        new HashSet<>();
        context.getApplicationContext();
        return registry;
    }

    /**
     * Rejects a null callback at construction, so onFailure's default branch always has a
     * refresher source.
     */
    public TaggedWrapper(RefreshCallback callback) {
        this.tag = 24;
        Objects.requireNonNull(callback);
        this.target = callback;
    }

    public TaggedWrapper(zzoc tracker) {
        this.tag = 4;
        Objects.requireNonNull(tracker);
        this.target = tracker;
    }

    /**
     * Copies the given entries into a new EnumMap keyed by zzjk, so later changes to the argument
     * do not reach this wrapper. Keys of another enum type fail in putAll.
     */
    public TaggedWrapper(EnumMap consents) {
        this.tag = 2;
        this.target = new EnumMap<>(zzjk.class);
        ((EnumMap) this.target).putAll(consents);
    }

    /**
     * Builds the target from the tag alone: tag 2 gets an empty consent map, tag 6 a change map
     * for mergeChange, tag 8 a node provider over this wrapper, tag 10 a false AtomicBoolean, tag
     * 15 a single-count latch and tag 28 a plain Object. Any other tag gets an asynchronous
     * Handler on the main looper.
     */
    public TaggedWrapper(int tag) {
        this.tag = tag;
        switch (tag) {
            case 2:
                this.target = new EnumMap<>(zzjk.class);
                return;
            case 6:
                this.target = new TreeMap<>();
                return;
            case 8:
                if (Build.VERSION.SDK_INT >= 26) {
                    this.target = new NodeProvider26(this);
                } else {
                    this.target = new NodeProvider(this);
                }
                return;
            case 10:
                this.target = new AtomicBoolean(false);
                return;
            case 15:
                this.target = new CountDownLatch(1);
                return;
            case 28:
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new com.google.android.gms.common.internal.k_2(this));
                return;
            default:
                {
                    Looper mainLooper = Looper.getMainLooper();
                    Handler handler;
                    // From API 28 on, the async Handler comes from HandlerFactory.createAsync.
                    if (Build.VERSION.SDK_INT >= 28) {
                        handler = HandlerFactory.createAsync(mainLooper);
                    } else {
                        // Older platforms only expose the async Handler constructor through reflection.
                        try {
                            Class[] parameterTypes = {Looper.class, Handler.Callback.class, boolean.class};
                            handler = Handler.class.getDeclaredConstructor(parameterTypes)
                                    .newInstance(mainLooper, null, Boolean.TRUE);
                        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor",
                                    e);
                            handler = new Handler(mainLooper);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        }
                    }
                    this.target = handler;
                    return;
                }
        }
    }

    /**
     * The target is a new EditTextHelper around the field, not the EditText itself.
     */
    public TaggedWrapper(EditText editText) {
        this.tag = 12;
        this.target = new EditTextHelper(editText);
    }

    /**
     * Rejects a null ContentInfo, so the ContentInfo getters and toString can rely on the target
     * being set.
     */
    public TaggedWrapper(ContentInfo contentInfo) {
        this.tag = 7;
        Objects.requireNonNull(contentInfo);
        this.target = contentInfo;
    }
}
