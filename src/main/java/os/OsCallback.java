/*
 * Declares an empty callback interface with no methods.
 */
package os;

public interface OsCallback {
}
