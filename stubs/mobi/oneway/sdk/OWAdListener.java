/*
 * Stand-in for the oneway ad SDK, which no registry serves: what the listeners of its interstitial,
 * interstitial image and rewarded ads share.
 */
package mobi.oneway.sdk;

public interface OWAdListener {
    void onAdReady();

    void onAdShow(String tag);

    void onAdClose(String tag);

    void onSdkError(String message);
}
