// Stand-in for the Google API client that joins two connections (play-services-base, not used here).
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class a_2 {
    public final zabz b;
    public final Callbacks e;
    public Bundle i;
    public ConnectionResult j;
    public ConnectionResult k;
    public boolean l;
    public final ReentrantLock m = new ReentrantLock();
    /** Each result the client reported, in order. */
    public final List<ConnectionResult> reported = new ArrayList<>();

    public a_2(zabz b, Callbacks e) {
        this.b = b;
        this.e = e;
    }

    /** Reports the first connection's current result. */
    public static void m(a_2 client) {
        client.reported.add(client.j);
    }

    public interface Callbacks {
        void onConnectionSuspended(int cause);
    }
}
