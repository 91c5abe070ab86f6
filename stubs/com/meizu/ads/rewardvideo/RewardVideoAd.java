/*
 * Stand-in for the ad SDK, which no registry serves: the rewarded video. A shown video plays to
 * its end, so it closes as watched.
 */
package com.meizu.ads.rewardvideo;

import android.app.Activity;
import android.graphics.Color;

import com.meizu.ads.FullScreenAd;

public class RewardVideoAd extends FullScreenAd {

    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
        super(activity, blockId, Color.rgb(120, 40, 160));
        this.listener = listener;
    }

    @Override protected void onLoaded() { listener.onAdLoaded(); }
    @Override protected void onError(int code, String msg) { listener.onAdError(code, msg); }
    @Override protected void onShow() { listener.onAdShow(); }
    @Override protected void onClosed() { listener.onAdClosed(true); }
}
