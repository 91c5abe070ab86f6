/*
 * Stand-in for the ad SDK, which no registry serves: the interstitial ad.
 */
package com.meizu.ads.interstitial;

import android.app.Activity;
import android.graphics.Color;

import com.meizu.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {

    private final InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String blockId, InterstitialAdListener listener) {
        super(activity, blockId, Color.rgb(230, 120, 0));
        this.listener = listener;
    }

    @Override protected void onLoaded() { listener.onAdLoaded(); }
    @Override protected void onError(int code, String msg) { listener.onAdError(code, msg); }
    @Override protected void onShow() { listener.onAdShow(); }
    @Override protected void onClosed() { listener.onAdClosed(); }
}
