package edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import edu.mz.Comm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Ka {

    private static final String TAG = "Ka";

    /**
     * The config, filled from assets/config.json when the app starts. A nested object is a
     * HashMap, every other value a String.
     */
    public static HashMap<String, Object> c = new HashMap<>();

    public static boolean AD_OPEN = true;

    private static final HashMap<String, List<String>> posIds = new HashMap<>();
    private static final HashMap<String, Integer> posTurns = new HashMap<>();
    private static final HashMap<String, Boolean> ready = new HashMap<>();

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }

    public static void toast(final String msg) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void alert(String msg) {
        alert(UnityPlayer.currentActivity, msg);
    }

    public static void alert(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }

    /**
     * Adds an ad position id to the list of that type, once.
     */
    public static void addPosId(String type, String id) {
        List<String> ids = posIds.get(type);
        if (ids == null) {
            ids = new ArrayList<>();
            posIds.put(type, ids);
        }
        if (!ids.contains(id)) {
            ids.add(id);
        }
    }

    /**
     * The i-th position id of the type, or null when the type has none.
     */
    public static String getPosId(String type, int i) {
        List<String> ids = posIds.get(type);
        return ids == null ? null : ids.get(i);
    }

    /**
     * The ids of the type in turn: the first at the first call, then the next, wrapping round.
     */
    public static String nextPosId(String type) {
        List<String> ids = posIds.get(type);
        if (ids == null) {
            return null;
        }
        int turn = posTurns.containsKey(type) ? posTurns.get(type) : 0;
        posTurns.put(type, turn + 1);
        return ids.get(turn % ids.size());
    }

    public static void setReady(String type, boolean isReady) {
        ready.put(type, isReady);
    }

    public static boolean isReady(String type) {
        return Boolean.TRUE.equals(ready.get(type));
    }

    public static boolean isGoMain() {
        return Comm.isGoMain();
    }

    /**
     * True when the activity is the root of its task. Otherwise the launcher was opened again
     * over the running game: the activity is finished and false returned.
     */
    public static boolean isMain(Activity activity) {
        if (activity.isTaskRoot()) {
            return true;
        }
        activity.finish();
        return false;
    }
}
