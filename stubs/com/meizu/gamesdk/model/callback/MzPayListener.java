/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the listener that the platform answers.
 */
package com.meizu.gamesdk.model.callback;

import android.os.Bundle;

public interface MzPayListener {
    void onPayResult(int code, Bundle info, String errorMsg);
}
