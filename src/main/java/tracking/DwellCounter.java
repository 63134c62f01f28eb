package tracking;

import state.SessionState;

/** Ticks counted while the ad is on screen, and the session they are reported to. */
public final class DwellCounter {
    /**
     * Starts at zero, and the session state starts null until set.
     */
    public int ticks;
    public SessionState sessionState;
}
