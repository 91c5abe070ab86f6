/*
 * Stand-in for the oneway ad SDK, which no registry serves: the splash ad. It fills the container with a
 * placeholder, one solid shape with the word AD, and takes it away a few seconds later. A timeout
 * of 0 or less leaves no time to load, and answers an error.
 */
package mobi.oneway.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class OWSplashAd {

    public static final long SHOW_MILLIS = 3000;
    private static final long DEFAULT_TIMEOUT_MILLIS = 5000;

    public static void show(Activity activity, ViewGroup container, OWSplashAdListener listener) {
        show(activity, container, listener, DEFAULT_TIMEOUT_MILLIS);
    }

    public static void show(Activity activity, final ViewGroup container, final OWSplashAdListener listener, long timeoutMillis) {
        if (timeoutMillis <= 0) {
            listener.onSdkError("timeout " + timeoutMillis + " ms");
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(200, 40, 60));
        view.setGravity(Gravity.CENTER);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            container.removeView(view);
            listener.onAdClose();
        }, SHOW_MILLIS);
    }
}
