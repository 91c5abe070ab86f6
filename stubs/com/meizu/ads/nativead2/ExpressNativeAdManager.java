/*
 * Stand-in for the ad SDK, which no registry serves: loads the native express ads that the slot
 * asks for. An empty block id fails.
 */
package com.meizu.ads.nativead2;

import android.app.Activity;
import android.text.TextUtils;

import com.meizu.ads.AdSDK;
import com.meizu.ads.AdSlot;

import java.util.ArrayList;
import java.util.List;

public class ExpressNativeAdManager {

    private final Activity activity;
    private final AdSlot slot;
    private final ExpressNativeAd.NativeAdLoadListener listener;

    public ExpressNativeAdManager(Activity activity, AdSlot slot, ExpressNativeAd.NativeAdLoadListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(slot.getBlockId())) {
            listener.onAdError(AdSDK.ERROR_EMPTY, "empty block id");
            return;
        }
        List<ExpressNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.getAdCount(); i++) {
            ads.add(new ExpressNativeAd(activity));
        }
        listener.onAdLoaded(ads);
    }
}
