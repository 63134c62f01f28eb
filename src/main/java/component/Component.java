/*
 * Declares Component, an empty marker interface with no methods to implement.
 */
package component;

public interface Component {
}
