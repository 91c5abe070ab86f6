/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves: the listener that the platform answers.
 */
package com.meizu.gamesdk.model.callback;

public interface MzAuthenticateListener {
    void onAuthenticateIDResult(int code, String msg);
}
