/*
 * Declares an empty interface with no methods.
 */
package workdb;

public interface DatabaseCallback {
}
