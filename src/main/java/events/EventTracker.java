package events;

/** Counts the dwell-time reports of an ad session. */
public final class EventTracker implements DwellSink {
    public int dwellReports;

    /**
     * Synchronized so reports arriving together each add exactly one.
     */
    @Override
    public synchronized void trackDwellTime() {
        dwellReports++;
    }
}
