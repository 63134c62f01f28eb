/*
 * Declares a callback that receives one integer event code.
 */
package events;

public interface EventSink {
    void onEvent(int event);
}
