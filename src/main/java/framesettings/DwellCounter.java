package framesettings;

/** HTTP/2 settings: values by setting index, and a bit for each index that is set. */
public final class DwellCounter {
   public int set;
   public final Object values = new int[10];

   public boolean isSet(int index) {
      // Index 3 tests mask 8; Java reduces the shift count to 0-31.
      return (set & (1 << index)) != 0;
   }
}
