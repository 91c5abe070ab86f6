/*
 * Stand-in for the ad SDK, which no registry serves: the banner's listener.
 */
package com.meizu.ads.banner;

public interface BannerAdListener {
    void onAdLoaded();

    void onNoAd(int errCode, String errMsg);

    void onAdClicked();

    void onAdShow();

    void onAdClosed();

    void onAdError(int errCode, String errMsg);
}
