/*
 * Stand-in for the ad SDK, which no registry serves: what its interstitial and rewarded video
 * share. An empty block id fails to load; a loaded ad is ready, and shown it covers the activity
 * with a placeholder that closes a few seconds later.
 */
package com.meizu.ads;

import android.app.Activity;
import android.text.TextUtils;

public abstract class FullScreenAd {

    private final Activity activity;
    private final String blockId;
    private final int color;
    private boolean ready;

    protected FullScreenAd(Activity activity, String blockId, int color) {
        this.activity = activity;
        this.blockId = blockId;
        this.color = color;
    }

    protected abstract void onLoaded();

    protected abstract void onError(int code, String msg);

    protected abstract void onShow();

    protected abstract void onClosed();

    public void loadAd() {
        if (TextUtils.isEmpty(blockId)) {
            onError(AdSDK.ERROR_EMPTY, "empty block id");
            return;
        }
        ready = true;
        onLoaded();
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        onShow();
        Placeholder.showOver(activity, color, this::onClosed);
    }
}
