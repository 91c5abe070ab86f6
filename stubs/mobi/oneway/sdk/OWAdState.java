/*
 * Stand-in for the oneway ad SDK, which no registry serves: the state of one ad type, kept statically
 * by OWInterstitialAd, OWInterstitialImageAd and OWRewardedAd, since an app may reach them through
 * a new instance for every call. init with an activity makes the ad ready; a shown ad plays to
 * its end (a rewarded one is finished, with the reward) and is ready again.
 */
package mobi.oneway.sdk;

import android.app.Activity;

class OWAdState {

    private OWAdListener listener;
    private boolean ready;

    void init(Activity activity, OWAdListener listener) {
        this.listener = listener;
        if (activity == null) {
            listener.onSdkError("init needs an activity");
            return;
        }
        ready = true;
        listener.onAdReady();
    }

    void setListener(OWAdListener listener) {
        this.listener = listener;
    }

    void show(Activity activity, String tag) {
        if (!ready) {
            listener.onSdkError("the ad is not ready");
            return;
        }
        listener.onAdShow(tag);
        if (listener instanceof OWRewardedAdListener) {
            ((OWRewardedAdListener) listener).onAdFinish(tag, true);
        }
        listener.onAdClose(tag);
    }

    boolean isReady() {
        return ready;
    }
}
