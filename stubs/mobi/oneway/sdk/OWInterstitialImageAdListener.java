/*
 * Stand-in for the oneway ad SDK, which no registry serves: the listener of OWInterstitialImageAd.
 */
package mobi.oneway.sdk;

public interface OWInterstitialImageAdListener extends OWAdListener {
}
