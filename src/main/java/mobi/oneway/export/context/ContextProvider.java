package mobi.oneway.export.context;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers an activity that is not null and returns it; null resolves to the one remembered.
     */
    public Activity resolveActivity(Activity activity) {
        if (activity != null) {
            lastActivity = new WeakReference<>(activity);
        }
        return lastActivity.get();
    }
}
