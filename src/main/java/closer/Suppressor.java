/*
 * A callback that takes a Closeable together with two throwables: the one thrown and the one
 * suppressed.
 */
package closer;

import java.io.Closeable;

public interface Suppressor {
    void suppress(Closeable closeable, Throwable thrown, Throwable suppressed);
}
