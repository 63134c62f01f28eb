/*
 * Declares a callback that receives an activity's result as an untyped object.
 */
package result;

public interface ResultCallback {
    void onActivityResult(Object result);
}
