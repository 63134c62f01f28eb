package ads.interstitial;

import android.util.Log;
import android.view.View;

import events.DwellSink;
import events.EventTracker;
import session.AdListener;
import session.AdSession;
import state.SessionState;
import store.RemoteStoreClient;
import tracking.DwellCounter;

import tv.superawesome.sdk.publisher.SAInterstitialAd;

/**
 * One listener class serves two callbacks, chosen by kind: 0 reveals the interstitial view once it
 * becomes viewable, any other value counts dwell ticks.
 */
public final class InterstitialEventHandler implements AdListener {
    public final InterstitialController owner;
    public final int kind;

    public InterstitialEventHandler(InterstitialController c, int k) {
        kind = k;
        owner = c;
    }

    @Override
    public final void onStateChanged(boolean s) {
        switch (kind) {
            case 0:
                if (s) {
                    owner.viewabilityHandler.onViewable();
                    AdContainer cont = owner.container;
                    // The container can still be null when the state flips, so the view is only
                    // made visible once one exists.
                    if (cont != null) {
                        ((SAInterstitialAd) cont).b.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                if (s) {
                    DwellCounter d = owner.dwellCounter;
                    // The tick counter lives on the shared DwellCounter, so every handler of this
                    // kind on the same controller advances the same count.
                    d.ticks++;

                    // Dwell time is reported on every fifth tick
                    if (d.ticks % 5 != 0) {
                        return;
                    }
                    SessionState st = (SessionState) d.sessionState;
                    // Dwell is reported only when a session state, its client and an ad session
                    // are all present; otherwise the tick still counts but nothing is sent.
                    if (st != null
                            && ((RemoteStoreClient) st.client).adSession != null) {
                        DwellSink t = (EventTracker) ((AdSession) ((RemoteStoreClient) st.client).adSession).tracker;
                        if (t != null) {
                            t.trackDwellTime();
                        }

                        Log.d("Event_Tracking", "dwellTime");
                    }
                }
                break;
        }
    }
}
