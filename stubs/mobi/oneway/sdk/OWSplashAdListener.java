/*
 * Stand-in for the oneway ad SDK, which no registry serves: the listener of OWSplashAd.
 */
package mobi.oneway.sdk;

public interface OWSplashAdListener {
    void onAdShow();

    void onAdClose();

    void onSdkError(String message);
}
