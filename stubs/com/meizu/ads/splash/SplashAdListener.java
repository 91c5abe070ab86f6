/*
 * Stand-in for the ad SDK, which no registry serves: the splash ad's listener.
 */
package com.meizu.ads.splash;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onTick(long millisLeft);

    void onAdClicked();

    void onAdClosed(int code);

    void onAdError(int code, String msg);
}
