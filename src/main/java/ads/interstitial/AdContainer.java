package ads.interstitial;

/** An ad SDK's interstitial that the controller shows. */
public interface AdContainer {
}
