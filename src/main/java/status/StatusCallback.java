/*
 * Declares a callback that receives one integer status code.
 */
package status;

public interface StatusCallback {
    void onStatus(int status);
}
