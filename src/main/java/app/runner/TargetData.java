package app.runner;

/** A target as the store keeps it: its id and the sequence number of its last change. */
public final class TargetData {
    /**
     * Immutable; a new sequence number needs a new instance.
     */
    public final int targetId;
    public final long sequenceNumber;

    public TargetData(int targetId, long sequenceNumber) {
        this.targetId = targetId;
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Copies the id with a new number, e.g. (7, 3) becomes (7, 10).
     */
    public TargetData withSequenceNumber(long sequenceNumber) {
        return new TargetData(targetId, sequenceNumber);
    }
}
