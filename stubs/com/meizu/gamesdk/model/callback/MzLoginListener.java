/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the listener that the platform answers.
 */
package com.meizu.gamesdk.model.callback;

import com.meizu.gamesdk.model.model.MzAccountInfo;

public interface MzLoginListener {
    void onLoginResult(int code, MzAccountInfo accountInfo, String message);
}
