/*
 * Holds a java.util.logging Logger named after this class's full name.
 */
package closer;

import java.util.logging.Logger;

public final class LoggingSuppressor {
    public static final Logger logger = Logger.getLogger(LoggingSuppressor.class.getName());
}
