/*
 * Robolectric tests of the launch activity. The window is full screen with no title and three
 * permissions are requested. Whatever the answer, the splash (text AD) shows for three seconds of
 * looper time, then the advisory for three more while Back is swallowed. After that
 * UnityPlayerActivity starts in a fresh task and the launcher finishes. A failed ad SDK init skips
 * the splash, and a launcher that is not the task root finishes at once without asking for
 * permissions.
 */
package edu.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import edu.Ka;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The home-screen launch intent, used in every test so LogoActivity starts as it would from
     * the launcher.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    /**
     * Takes the first view of the content's first child and goes one level deeper when that view
     * is a group. The same helper therefore reads the splash text and the advisory text.
     */
    private static String shownText(LogoActivity logo) {
        ViewGroup content = logo.findViewById(android.R.id.content);
        View shown = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        if (shown instanceof ViewGroup) {
            shown = ((ViewGroup) shown).getChildAt(0);
        }
        return ((TextView) shown).getText().toString();
    }

    @Test
    public void launchShowsTheSplashThenTheAdvisoryThenStartsTheGame() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, LAUNCHER).setup().get();
        assertTrue((logo.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(logo.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(3, shadowOf(logo).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(logo).getNextStartedActivity(); // the permission request

        // Denied, the launch goes on all the same.
        logo.onRequestPermissionsResult(100, GameExample.PERMISSIONS, new int[]{-1, -1, -1});
        assertEquals("AD", shownText(logo));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shownText(logo).startsWith("健康游戏忠告"));
        // During the advisory, Back is consumed: onKeyDown returns true and the activity keeps
        // running.
        assertTrue(logo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(logo.isFinishing());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent started = shadowOf(logo).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the game in a fresh task, clearing the one the
        // launcher was in.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertTrue(logo.isFinishing());
    }

    @Test
    public void adSdkInitErrorGoesStraightToTheAdvisory() {
        // An empty ad key is expected to make the ad SDK's init fail. Because the permissions are
        // granted up front, no permission request is expected either.
        Ka.c.put("mz_ad_key", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GameExample.PERMISSIONS);
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, LAUNCHER).setup().get();
        assertNull(shadowOf(logo).getLastRequestedPermission());
        assertTrue(shownText(logo).startsWith("健康游戏忠告"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(logo.isFinishing());
    }

    @Test
    public void launcherOpenedOverTheRunningGameFinishesAtOnce() {
        ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class, LAUNCHER);
        // Task root is set to false before setup, so onCreate already sees it. Ka.isMain finishes
        // a non-root activity, and no permission request is expected after that.
        shadowOf(controller.get()).setIsTaskRoot(false);
        LogoActivity logo = controller.setup().get();
        assertTrue(logo.isFinishing());
        assertNull(shadowOf(logo).getLastRequestedPermission());
    }
}
