/*
 * An abstract base holding a raw, mutable callbacks list, which starts as null.
 */
package roomdb;

import java.util.List;

public abstract class Database {
   public List callbacks;
}
