/*
 * Declares an empty final class with no fields or methods.
 */
package installs;

public final class StateRegistry {
}
