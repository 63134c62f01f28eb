/*
 * Reacts to a boolean state callback in one of two ways chosen by kind: kind 0 treats a true state
 * as the interstitial becoming viewable, while any other kind counts true states as dwell ticks on
 * the owner's DwellCounter and reports dwell time on every fifth one. A false state does nothing
 * in either mode.
 */
package ads.interstitial;

import android.util.Log;
import android.view.View;

import events.DwellSink;
import session.AdListener;
import state.SessionState;
import tracking.DwellCounter;

import tv.superawesome.sdk.publisher.SAInterstitialAd;

public final class InterstitialEventHandler implements AdListener {
    public final InterstitialController owner;
    public final int kind;

    public InterstitialEventHandler(InterstitialController controller, int kind) {
        this.kind = kind;
        owner = controller;
    }

    @Override
    public final void onStateChanged(boolean state) {
        // Only kind 0 takes the viewability path; every other value, not just 1, falls through to
        // the dwell path.
        switch (kind) {
            case 0:
                if (state) {
                    owner.viewabilityHandler.onViewable();
                    AdContainer container = owner.container;
                    if (container != null) {
                        ((SAInterstitialAd) container).b.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                if (state) {
                    DwellCounter counter = owner.dwellCounter;
                    // The count lives on the owner's counter, not on this handler; for example,
                    // ticks 1 to 4 return early while ticks 5 and 10 report.
                    counter.ticks++;

                    // Dwell time is reported on every fifth tick
                    if (counter.ticks % 5 != 0) {
                        return;
                    }
                    SessionState sessionState = counter.sessionState;
                    if (sessionState != null
                            && sessionState.client.adSession != null) {
                        DwellSink tracker = sessionState.client.adSession.tracker;
                        if (tracker != null) {
                            tracker.trackDwellTime();
                        }

                        // This line is logged whenever an ad session exists, even when it has no
                        // tracker.
                        Log.d("Event_Tracking", "dwellTime");
                    }
                }
                break;
        }
    }
}
