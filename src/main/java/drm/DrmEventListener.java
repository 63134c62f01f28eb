/*
 * Declares an empty listener interface with no callback methods.
 */
package drm;

public interface DrmEventListener {
}
