// Stand-in for the analytics SDK's event logger: keeps each event and user property it is given, in order.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class zzlj {
    public final List<String> logged = new ArrayList<>();

    public void u(String origin, String name, Bundle params) {
        logged.add(origin + " " + name + " " + params);
    }

    public void v(Bundle params, String origin, String name, long time) {
        logged.add(origin + " " + name + " " + params + " @" + time);
    }

    public void y(long time, Object value, String origin, String name) {
        logged.add(origin + " " + name + "=" + value + " @" + time);
    }

    /** Ends the session-scoped data. */
    public void s() {
        logged.add("session reset");
    }
}
