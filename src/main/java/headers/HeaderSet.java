package headers;

import http.HeaderBuilder;

/** The headers a builder holds, fixed: names and values alternate. */
public final class HeaderSet {
   public final String[] namesAndValues;

   public HeaderSet(HeaderBuilder builder) {
      // Copies the list into a new array, so later builder edits leave this set unchanged.
      this.namesAndValues = (String[]) builder.namesAndValues.toArray(new String[0]);
   }
}
