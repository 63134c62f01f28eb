/*
 * Wraps one Timestamp, fixed at construction, as a snapshot version.
 */
package model;

import time.Timestamp;

public final class SnapshotVersion {
    public final Timestamp timestamp;

    public SnapshotVersion(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}
