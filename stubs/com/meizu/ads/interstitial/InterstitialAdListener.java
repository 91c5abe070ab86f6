/*
 * Stand-in for the ad SDK, which no registry serves: the interstitial's listener.
 */
package com.meizu.ads.interstitial;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onNoAd(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdError(int code, String msg);
}
