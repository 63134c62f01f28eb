/*
 * An empty final class that load callbacks pass as their load data.
 */
package mediasource;

public final class MediaLoadData {
}
