/*
 * Declares one callback, notifyFragment, which takes no arguments and returns nothing.
 */
package events;

public interface EventListener {
    void notifyFragment();
}
