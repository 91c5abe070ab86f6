/*
 * Stand-in for the oneway ad SDK, which no registry serves: the listener of OWInterstitialAd.
 */
package mobi.oneway.sdk;

public interface OWInterstitialAdListener extends OWAdListener {
}
