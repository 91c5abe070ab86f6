/*
 * Stand-in for the ad SDK, which no registry serves: the plain placeholder that each ad shows,
 * one solid shape with the word AD, and the delay after which a shown ad closes by itself.
 */
package com.meizu.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Placeholder {

    public static final long SHOW_MILLIS = 3000;

    public static TextView make(Context context, int color) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    public static void later(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Covers the activity with a placeholder and takes it away SHOW_MILLIS later, then runs
     * onClosed.
     */
    public static void showOver(Activity activity, int color, final Runnable onClosed) {
        final TextView view = make(activity, color);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        later(SHOW_MILLIS, () -> {
            ((ViewGroup) view.getParent()).removeView(view);
            onClosed.run();
        });
    }
}
