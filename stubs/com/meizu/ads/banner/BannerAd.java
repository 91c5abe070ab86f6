/*
 * Stand-in for the ad SDK, which no registry serves: the banner, a placeholder strip in the
 * container that the app hands in. An empty block id fails to load.
 */
package com.meizu.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSDK;
import com.meizu.ads.AdSlot;
import com.meizu.ads.Placeholder;

public class BannerAd {

    private final Activity activity;
    private final ViewGroup container;
    private final AdSlot slot;
    private final BannerAdListener listener;
    private View view;

    public BannerAd(Activity activity, ViewGroup container, AdSlot slot, BannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(slot.getBlockId())) {
            listener.onAdError(AdSDK.ERROR_EMPTY, "empty block id");
        } else {
            listener.onAdLoaded();
        }
    }

    public void showAd() {
        view = Placeholder.make(activity, Color.rgb(0, 140, 70));
        view.setOnClickListener(v -> listener.onAdClicked());
        int height = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        listener.onAdShow();
    }

    public void destroy() {
        container.removeView(view);
    }
}
