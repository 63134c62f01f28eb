/*
 * Declares an empty listener interface with no methods.
 */
package installs;

public interface StateListener {
}
