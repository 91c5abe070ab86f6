/*
 * Stand-in for the ad SDK, which no registry serves: the splash ad. It fills the container with
 * a placeholder at once, ticks each second, and closes a few seconds later. An empty block id
 * fails.
 */
package com.meizu.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSDK;
import com.meizu.ads.Placeholder;

public class SplashAd {

    private static final long TICK_MILLIS = 1000;

    public SplashAd(Activity activity, ViewGroup container, String blockId, SplashAdListener listener) {
        if (TextUtils.isEmpty(blockId)) {
            listener.onAdError(AdSDK.ERROR_EMPTY, "empty block id");
            return;
        }
        View view = Placeholder.make(activity, Color.rgb(30, 90, 200));
        view.setOnClickListener(v -> listener.onAdClicked());
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdLoaded();
        listener.onAdShow();
        tick(container, view, listener, Placeholder.SHOW_MILLIS);
    }

    private static void tick(ViewGroup container, View view, SplashAdListener listener, long millisLeft) {
        if (millisLeft <= 0) {
            container.removeView(view);
            listener.onAdClosed(0);
            return;
        }
        listener.onTick(millisLeft);
        Placeholder.later(TICK_MILLIS, () -> tick(container, view, listener, millisLeft - TICK_MILLIS));
    }
}
