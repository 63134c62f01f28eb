// Stand-in for the Google API client's connection callbacks (play-services-base, not used here).
package com.google.android.gms.common.api.internal;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface zabz {
    void k(Bundle connectionHint);

    void o(int cause, boolean closing);

    void r(ConnectionResult connectionResult);
}
