/*
 * A raw HashMap subclass that adds no behavior of its own.
 */
package maps;

import java.util.HashMap;

public final class SimpleMap extends HashMap {
}
