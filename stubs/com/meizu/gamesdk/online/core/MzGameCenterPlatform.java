/*
 * Stand-in for the game platform SDK (sign-in, real-name check and billing), which no registry
 * serves. It signs in a local account, keeps one real-name record, shows the exit dialog, and
 * takes no payment: payOnline always answers unpaid.
 */
package com.meizu.gamesdk.online.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;

import java.util.Random;

public class MzGameCenterPlatform {

    private static final String TAG = "MzGameCenterPlatform";

    public static final int EXIT_GAME = 1;
    public static final int CONTINUE_GAME = 2;

    private static String gameId;
    private static String gameKey;

    /** The real-name record: the age, and whether the account is verified at all. */
    public static int authAge = 30;
    public static boolean authVerified = true;

    /** What authenticateID answers: 0 when the player completes the real-name form. */
    public static int authenticateCode = 0;

    private static MzAuthenticateListener authenticateListener;

    /** What payOnline answers: the stand-in takes no payment. */
    private static int payCode = 1;

    public static void init(Context context, String id, String key) {
        gameId = id;
        gameKey = key;
        Log.i(TAG, "init " + id);
    }

    /**
     * Signs in the account kept on this device, made at the first sign-in. Without a game id and
     * key from init it answers an error code.
     */
    public static void login(Activity activity, MzLoginListener listener) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(gameKey)) {
            listener.onLoginResult(1, null, "init has no game id or key");
            return;
        }
        SharedPreferences sp = activity.getSharedPreferences("mz_account", Context.MODE_PRIVATE);
        String uid = sp.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000 + new Random().nextInt(900000000));
            sp.edit().putString("uid", uid).apply();
        }
        listener.onLoginResult(0, new MzAccountInfo(uid, "player" + uid), "");
    }

    /**
     * Code 1 with the record of a verified account, code 0 for one not verified.
     */
    public static void getMzAuthInfo(Activity activity, String id, MzAccountInfo account, MzAuthInfoListener listener) {
        if (account == null) {
            listener.onFailed(-1, "not signed in");
        } else if (authVerified) {
            listener.onSuccess(1, new MzAuthInfo(authAge));
        } else {
            listener.onSuccess(0, null);
        }
    }

    /**
     * The real-name form: its result 0 verifies the account.
     */
    public static void authenticateID(Activity activity, MzAuthenticateListener listener) {
        if (authenticateCode == 0) {
            authVerified = true;
        }
        listener.onAuthenticateIDResult(authenticateCode, authenticateCode == 0 ? "verified" : "not verified");
    }

    public static void setMzAuthenticateListener(Activity activity, MzAuthenticateListener listener) {
        authenticateListener = listener;
    }

    public static void exitSDK(final Activity activity, final MzExitListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage("退出游戏？")
                        .setPositiveButton("退出", (dialog, which) -> listener.callback(EXIT_GAME, "exit"))
                        .setNegativeButton("继续游戏", (dialog, which) -> listener.callback(CONTINUE_GAME, "continue"))
                        .setCancelable(false)
                        .show();
            }
        });
    }

    public static void payOnline(Activity activity, Bundle order, MzPayListener listener) {
        Log.i(TAG, "payOnline " + order.getString("cp_order_id") + ", " + order.getString("total_price"));
        listener.onPayResult(payCode, order, payCode == 0 ? "" : "no payment was taken");
    }
}
