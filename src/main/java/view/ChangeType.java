/*
 * Enumerates four change kinds in a fixed declaration order.
 */
package view;

public enum ChangeType {
    REMOVED,
    ADDED,
    MODIFIED,
    METADATA
}
