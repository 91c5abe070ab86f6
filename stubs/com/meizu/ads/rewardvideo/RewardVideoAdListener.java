/*
 * Stand-in for the ad SDK, which no registry serves: the rewarded video's listener.
 */
package com.meizu.ads.rewardvideo;

public interface RewardVideoAdListener {
    void onAdLoaded();

    void onNoAd(int code, String msg);

    void onAdShow();

    void onAdClicked();

    void onAdClosed(boolean validWatch);

    void onAdError(int code, String msg);
}
