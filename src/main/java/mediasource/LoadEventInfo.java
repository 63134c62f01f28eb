/*
 * An empty final class that load callbacks pass as their load info.
 */
package mediasource;

public final class LoadEventInfo {
}
