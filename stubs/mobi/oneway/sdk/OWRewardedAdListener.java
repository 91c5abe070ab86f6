/*
 * Stand-in for the oneway ad SDK, which no registry serves: the listener of OWRewardedAd.
 */
package mobi.oneway.sdk;

public interface OWRewardedAdListener extends OWAdListener {
    void onAdFinish(String tag, boolean rewarded);
}
