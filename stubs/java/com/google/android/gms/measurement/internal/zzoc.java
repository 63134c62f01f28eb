// Stand-in for the analytics SDK's session tracker: gives its service to the session code.
package com.google.android.gms.measurement.internal;

public class zzoc {
    public final Object a_5;

    public zzoc(zzic service) {
        a_5 = service;
    }

    /** The SDK's worker-thread check; the stand-in has no worker thread. */
    public void n() {
    }

    /** The SDK's initialisation check; the service is given at construction. */
    public void r() {
    }
}
