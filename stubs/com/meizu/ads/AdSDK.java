/*
 * Stand-in for the ad SDK, which no registry serves: its init, which answers an empty key with
 * an error.
 */
package com.meizu.ads;

import android.content.Context;
import android.text.TextUtils;

public class AdSDK {

    /** The error code for an empty key or block id. */
    public static final int ERROR_EMPTY = 1001;

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    public static void init(Context context, String key, InitCallback callback) {
        if (TextUtils.isEmpty(key)) {
            callback.onError(ERROR_EMPTY, "empty key");
        } else {
            callback.onSuccess();
        }
    }
}
