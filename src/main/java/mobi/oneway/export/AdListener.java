/*
 * Four listener interfaces the game implements for interstitial, image interstitial, rewarded and
 * splash ads. AdListenerProxyFactory hands each SDK callback to the method of the same name here.
 * Only the rewarded listener has onAdFinish, and the splash callbacks carry no tag.
 */
package mobi.oneway.export;

/**
 * The app's listeners for the ads that the bridges reach.
 */
public class AdListener {

    public interface OWInterstitialAdListener {
        void onAdReady();

        void onAdShow(String tag);

        void onAdClose(String tag);

        void onSdkError(String message);
    }

    public interface OWInterstitialImageAdListener {
        void onAdReady();

        void onAdShow(String tag);

        void onAdClose(String tag);

        void onSdkError(String message);
    }

    public interface OWRewardedAdListener {
        void onAdReady();

        void onAdShow(String tag);

        void onAdFinish(String tag, boolean rewarded);

        void onAdClose(String tag);

        void onSdkError(String message);
    }

    public interface OWSplashAdListener {
        void onAdShow();

        void onAdClose();

        void onSdkError(String message);
    }
}
