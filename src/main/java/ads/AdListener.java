/*
 * Two commands an ad's listener takes: dismiss the ad or pause it.
 */
package ads;

public interface AdListener {
    void dismissAd();

    void pauseAd();
}
