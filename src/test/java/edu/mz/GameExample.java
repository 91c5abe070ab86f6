/*
 * Walks through one whole run, step by step, with the looper idled between steps so posted UI work
 * and timers fire before the next step. The launch goes first because the game activity exists
 * only after LogoActivity has passed its timed screens and started it. The game part then runs
 * unityInit, each ad type through Comm tasks, and a payment, and finally drives the rewarded and
 * splash bridges directly.
 */
package edu.mz;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

import edu.Kb;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import mobi.oneway.export.AdListener;
import mobi.oneway.export.adreflect.RewardedAdBridge;
import mobi.oneway.export.adreflect.SplashAdBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays the part of Android and of the Unity game's scripts, and prints the log. It is
 * no test and asserts nothing: run it with mvn -B test -Dtest=GameExample.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * LaunchTest reuses these three permissions, in this order, both to grant them and to answer
     * the request.
     */
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void run() {
        // Sends Robolectric's captured log to standard output, so every Log.i line of the run is
        // printed.
        ShadowLog.stream = System.out;

        // Android: the launcher opens LogoActivity, and the player answers the permission request.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, launcher).setup().get();
        shadowOf(logo).getNextStartedActivity(); // the permission request
        // The permissions are granted before the answer is given, so later permission checks see
        // them granted. The result codes of 0 are PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        logo.onRequestPermissionsResult(100, PERMISSIONS, new int[]{0, 0, 0});
        // Seven seconds of looper time in all take the launch past the three-second splash and the
        // three-second advisory, as LaunchTest times them, so the game activity has been started.
        idle(4);
        idle(3);
        Intent started = shadowOf(logo).getNextStartedActivity();
        // The game activity is built from the intent that the launcher started, as Android would
        // open it.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, started).setup().get();

        // The Unity game's scripts.
        Comm.unityInit(game);
        idle(0);
        Kb kb = new Kb(() -> Log.i("Game", "the ad task is done"));
        // Each type in turn is initialised and its task run. Four idle seconds then let the show
        // and its timers finish before the next type starts.
        for (String type : new String[]{"banner", "interstitial", "video", "native"}) {
            Comm.initAD(type);
            idle(0);
            Comm.createTask(type, kb, new HashMap()).callback();
            idle(4);
        }
        // The amount is in cents, so 600 gives an order amount of 6, as PlatformTest checks.
        Comm.pay("coin100", 600, "100 coins");
        idle(0);

        // The listener only logs, so every callback from the rewarded SDK appears in the printed
        // output.
        RewardedAdBridge.initAd(game, new AdListener.OWRewardedAdListener() {
            public void onAdReady() { Log.i("Game", "rewarded: ready"); }
            public void onAdShow(String tag) { Log.i("Game", "rewarded: show " + tag); }
            public void onAdFinish(String tag, boolean rewarded) { Log.i("Game", "rewarded: finish " + tag + ", " + rewarded); }
            public void onAdClose(String tag) { Log.i("Game", "rewarded: close " + tag); }
            public void onSdkError(String message) { Log.i("Game", "rewarded: error " + message); }
        });
        Log.i("Game", "rewarded: isAdReady " + RewardedAdBridge.isAdReady());
        RewardedAdBridge.showAd(game);
        // A full-size container is added over the game for the splash to fill; -1 is MATCH_PARENT.
        FrameLayout splashContainer = new FrameLayout(game);
        game.addContentView(splashContainer, new ViewGroup.LayoutParams(-1, -1));
        SplashAdBridge.showSplash(game, splashContainer, new AdListener.OWSplashAdListener() {
            public void onAdShow() { Log.i("Game", "splash: show"); }
            public void onAdClose() { Log.i("Game", "splash: close"); }
            public void onSdkError(String message) { Log.i("Game", "splash: error " + message); }
        });
        idle(4);
    }
}
