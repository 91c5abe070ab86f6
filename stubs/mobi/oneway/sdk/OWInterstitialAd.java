/*
 * Stand-in for the oneway ad SDK, which no registry serves: the interstitial ad, its state
 * kept in an OWAdState.
 */
package mobi.oneway.sdk;

import android.app.Activity;

public class OWInterstitialAd {

    private static final OWAdState STATE = new OWAdState();

    public static void init(Activity activity, OWInterstitialAdListener listener) {
        STATE.init(activity, listener);
    }

    public static void setListener(OWInterstitialAdListener listener) {
        STATE.setListener(listener);
    }

    public static void show(Activity activity) {
        STATE.show(activity, null);
    }

    public static void show(Activity activity, String tag) {
        STATE.show(activity, tag);
    }

    public static boolean isReady() {
        return STATE.isReady();
    }
}
