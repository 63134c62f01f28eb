/*
 * Declares an empty public class with no fields or methods.
 */
package update;

public class AppUpdateRegistry {
}
