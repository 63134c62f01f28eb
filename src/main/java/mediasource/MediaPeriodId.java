/*
 * Identifies a media period by a uid and a sequence number.
 */
package mediasource;

public final class MediaPeriodId {
   public final Object periodUid;
   public final long sequenceNumber;

   public MediaPeriodId(Object periodUid, long sequenceNumber) {
      this.periodUid = periodUid;
      this.sequenceNumber = sequenceNumber;
   }

   /**
    * Returns a new id with the given uid and the same sequence number, leaving this one unchanged.
    */
   public MediaPeriodId withPeriodUid(Object newPeriodUid) {
      return new MediaPeriodId(newPeriodUid, sequenceNumber);
   }
}
