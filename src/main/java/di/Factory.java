/*
 * Declares a supplier whose get returns an object and takes no argument.
 */
package di;

public interface Factory {
    Object get();
}
