package player;

import java.util.ArrayList;
import java.util.List;

/** A child source of a playlist: its own uid, the periods created from it, and where its windows start. */
public final class SourceHolder {
   /**
    * A new Object per holder, so uids compare by identity and no two holders share one.
    */
   public final Object uid = new Object();
   public final List periodIds = new ArrayList();
   public int firstWindowIndex;
}
