/*
 * Stand-in for the ad SDK, which no registry serves: the native express ad. Its view is a
 * placeholder with a close mark in the corner; a click on the placeholder is an ad click.
 */
package com.meizu.ads.nativead2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.ads.Placeholder;

import java.util.List;

public class ExpressNativeAd {

    public interface NativeAdLoadListener {
        void onAdLoaded(List<ExpressNativeAd> ads);

        void onAdError(int code, String msg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onRenderFail(int code, String msg);

        void onRenderSuccess();

        void onAdClosed();
    }

    private final FrameLayout mediaView;
    private NativeAdInteractionListener listener;

    ExpressNativeAd(Activity activity) {
        mediaView = new FrameLayout(activity);
        TextView ad = Placeholder.make(activity, Color.rgb(0, 130, 140));
        ad.setOnClickListener(v -> listener.onAdClick());
        mediaView.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(20);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(16, 0, 16, 0);
        close.setOnClickListener(v -> listener.onAdClosed());
        mediaView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void render() {
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    public void destroy() {
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        if (parent != null) {
            parent.removeView(mediaView);
        }
    }
}
