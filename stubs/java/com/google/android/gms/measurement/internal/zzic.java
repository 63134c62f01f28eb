// Stand-in for the analytics SDK's service: holds its context, log, preferences, clock and event logger.
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.common.util.DefaultClock;

import shared.AnalyticsComponent;
import shared.AnalyticsPrefs;

public class zzic {
    public final Context a;
    public final AnalyticsPrefs e;
    public final zzgu f = new zzgu();
    public final AnalyticsComponent i = new AnalyticsComponent(this);
    public final DefaultClock k = (DefaultClock) DefaultClock.getInstance();
    public final zzlj m = new zzlj();
    public boolean enabled = true;

    public zzic(Context context) {
        a = context;
        e = new AnalyticsPrefs(context);
    }

    public boolean d() {
        return enabled;
    }

    public zzlj q() {
        return m;
    }

    public static void j(Object component) {
        check(component);
    }

    public static void k(zzlj events) {
        check(events);
    }

    public static void l(zzgu log) {
        check(log);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
