/*
 * Robolectric tests of the ad flow. Each test clears Ka's id, turn and ready maps, starts a Unity
 * activity as the game and passes it to Comm.unityInit. It then drives Comm.initAD and the
 * callback that Comm.createTask returns, idling the main looper so that posted work runs. Shown
 * ads are found by the text AD in the window, their layout params are checked against dp sizes,
 * and done counts how often the Kb's done callback fires.
 */
package edu.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerActivity;

import edu.Ka;
import edu.Kb;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Activity game;
    private int done;
    /**
     * Every test expects the done callback to fire zero times or once.
     */
    private final Kb kb = new Kb(() -> done++);

    @Before
    public void startGame() throws Exception {
        // The position ids stay in Ka from one test to the next, as they do while the app runs.
        for (String name : new String[]{"posIds", "posTurns", "ready"}) {
            // The three maps are private static final, so they are reached by reflection and
            // cleared in place instead of being replaced.
            Field field = Ka.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map) field.get(null)).clear();
        }
        // Builds the activity and runs it up to resumed. Idling afterwards lets the work that
        // unityInit posted run before a test starts.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Comm.unityInit(game);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling after initAD lets the load finish before the task's callback starts the show. The
     * second idle lets the show itself be laid out.
     */
    private void show(String type) {
        Comm.initAD(type);
        ShadowLooper.idleMainLooper();
        Comm.createTask(type, kb, new HashMap()).callback();
        ShadowLooper.idleMainLooper();
    }

    private ArrayList<View> shown(String text) {
        ArrayList<View> views = new ArrayList<>();
        // Collects every view under the window whose text contains the given text, ignoring case.
        game.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    @Test
    public void positionIdsTurnRound() {
        Ka.addPosId("t", "a");
        Ka.addPosId("t", "b");
        // The second "a" is ignored, so the list is a, b and the turns run a, b, a because turn 2
        // % 2 = 0. getPosId reads by index and does not move the turn.
        Ka.addPosId("t", "a");
        assertEquals("a", Ka.nextPosId("t"));
        assertEquals("b", Ka.nextPosId("t"));
        assertEquals("a", Ka.nextPosId("t"));
        assertEquals("a", Ka.getPosId("t", 0));
    }

    @Test
    public void bannerIsPlacedFromTheConfigAndCloses() {
        show("banner");
        View banner = shown("AD").get(0);
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams();
        assertEquals(Comm.dpToPx(320), place.width);
        assertEquals(Comm.dpToPx(10), place.bottomMargin);
        // 81 is Gravity.BOTTOM (80) | Gravity.CENTER_HORIZONTAL (1), so the banner sits
        // bottom-centre, 10 dp up.
        assertEquals(81, place.gravity);

        Comm.closeBanner();
        ShadowLooper.idleMainLooper();
        assertTrue(shown("AD").isEmpty());
    }

    @Test
    public void bannerLoadErrorMovesToTheNextIdAndCallsDone() {
        // An empty banner id is expected to make the first load fail. The id added afterwards is
        // expected to be the next turn, with ready false and done fired once.
        Ka.c.put("mz_banner_id", "");
        Comm.initAD("banner");
        Ka.addPosId("banner", "banner1002");
        Comm.createTask("banner", kb, new HashMap()).callback();
        ShadowLooper.idleMainLooper();
        assertEquals("banner1002", Ka.nextPosId("banner"));
        assertFalse(Ka.isReady("banner"));
        assertEquals(1, done);
    }

    @Test
    public void interstitialIsShownWhenReadyElseLoadedAgain() {
        show("interstitial");
        assertEquals(1, shown("AD").size());
        assertFalse(Ka.isReady("interstitial"));
        // The interstitial is expected to close itself within three seconds of looper time, and
        // that close fires done.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(shown("AD").isEmpty());
        assertEquals(1, done);

        // Ready is false after a show, so a second task is expected to load instead of showing and
        // to leave ready true.
        Comm.createTask("interstitial", kb, new HashMap()).callback();
        ShadowLooper.idleMainLooper();
        assertTrue(shown("AD").isEmpty());
        assertTrue(Ka.isReady("interstitial"));
    }

    @Test
    public void interstitialErrorCallsDoneAndLoadsAgainThreeSecondsLater() throws Exception {
        // An empty first id makes the load fail. The working id is added before the looper idles
        // so that the retry can use it.
        Ka.addPosId("interstitial", "");
        Comm.createTask("interstitial", kb, new HashMap()).callback();
        Ka.addPosId("interstitial", "inter1002");
        ShadowLooper.idleMainLooper();
        assertEquals(1, done);
        long start = System.currentTimeMillis();
        // Polls in wall-clock time, for up to 10 s in 100 ms steps, because the retry delay is
        // expected to pass in real time. The 2900 ms bound allows 100 ms of slack under three
        // seconds.
        while (!Ka.isReady("interstitial") && System.currentTimeMillis() - start < 10000) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Ka.isReady("interstitial"));
        assertTrue(System.currentTimeMillis() - start >= 2900);
        assertEquals(1, done);
    }

    @Test
    public void videoWatchedCallsDoneAndLoadsTheNext() {
        show("video");
        assertEquals(0, done);
        // done stays 0 until the video plays out within three seconds of looper time, after which
        // the next video is expected to be ready.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, done);
        assertTrue(Ka.isReady("video"));
    }

    @Test
    public void nativeIsShownCentredClickedClosedAndLoadedAgain() {
        show("native");
        View ad = shown("AD").get(0);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
        assertEquals(Comm.dpToPx(300), place.width);
        assertEquals(Comm.dpToPx(250), place.height);
        // getRules() holds a nonzero value for each rule that is set, so a nonzero value here
        // means the ad is centred in its parent.
        assertNotEquals(0, place.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        ad.performClick();
        assertEquals(1, done);

        // The close button is found by its × text. After the close, the native ad is expected to
        // be loaded again and ready.
        shown("×").get(0).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown("AD").isEmpty());
        assertTrue(Ka.isReady("native"));

        Comm.createTask("native", kb, new HashMap()).callback();
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown("AD").size());
        Comm.closeNative();
        ShadowLooper.idleMainLooper();
        assertTrue(shown("AD").isEmpty());
    }

    @Test
    public void anUnknownTypeMakesNoTask() {
        // Only the four types used in these tests give a task, so a caller must check for null
        // before calling callback().
        assertNull(Comm.createTask("popup", kb, new HashMap()));
    }
}
