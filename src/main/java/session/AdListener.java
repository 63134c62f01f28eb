/*
 * Declares a callback that receives a boolean state change.
 */
package session;

public interface AdListener {
    void onStateChanged(boolean state);
}
