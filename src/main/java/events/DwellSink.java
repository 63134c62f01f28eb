/*
 * Declares a single callback for recording a dwell-time report.
 */
package events;

public interface DwellSink {
    void trackDwellTime();
}
