/*
 * Declares a provider whose build method returns a value.
 */
package inject;

public interface ValueProvider {
   Object build();
}
