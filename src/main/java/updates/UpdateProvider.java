/*
 * Declares a single no-argument method that supplies an untyped Object.
 */
package updates;

public interface UpdateProvider {
   Object provide();
}
