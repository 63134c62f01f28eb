/*
 * Declares a factory method that returns an app update registry as an untyped object.
 */
package supply;

public interface ObjectFactory {
    Object createAppUpdateRegistry();
}
