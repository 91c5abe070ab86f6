/*
 * Stand-in for the Unity engine's UnityPlayer: the engine is not part of this project.
 * UnitySendMessage only logs what the engine would deliver to the game's scripts.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", "UnitySendMessage " + object + "." + method + "(" + message + ")");
    }
}
