package ads.interstitial;

/** Told when the interstitial becomes viewable. */
public interface ViewabilityHandler {
    /**
     * Called when the interstitial becomes viewable.
     */
    void onViewable();
}
