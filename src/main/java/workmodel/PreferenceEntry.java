/*
 * Pairs a key with a value; the long argument is boxed into a Long.
 */
package workmodel;

public class PreferenceEntry {
    public final String key;
    public final Long value;

    public PreferenceEntry(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
