/*
 * Holds a mutable EventTracker reference, which is null until assigned.
 */
package session;

import events.EventTracker;

public final class AdSession {
    public EventTracker tracker;
}
