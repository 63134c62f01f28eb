/*
 * Holds a growable list for header entries, with initial capacity for twenty elements.
 */
package http;

import java.util.ArrayList;
import java.util.List;

public final class HeaderBuilder {
   public final List namesAndValues = new ArrayList(20);
}
