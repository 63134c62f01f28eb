package ads.interstitial;

import tracking.DwellCounter;

/** One interstitial: who hears that it became viewable, its container once loaded, and its dwell count. */
public final class InterstitialController {
    /**
     * The handler and the dwell counter are fixed at construction; container stays null until set.
     */
    public final ViewabilityHandler viewabilityHandler;
    public final DwellCounter dwellCounter;
    public AdContainer container;

    public InterstitialController(ViewabilityHandler viewabilityHandler, DwellCounter dwellCounter) {
        this.viewabilityHandler = viewabilityHandler;
        this.dwellCounter = dwellCounter;
    }
}
