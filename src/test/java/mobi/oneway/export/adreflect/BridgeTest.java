/*
 * Robolectric tests that drive the interstitial, interstitial image, rewarded and splash bridges
 * against a fresh activity and compare, in order, what a recording listener hears. The three
 * full-screen bridges share one scenario in runsTheAd: initAd, isAdReady, an untagged showAd, then
 * a listener swap and a tagged showAdAt. setClasses changes static bridge state that later tests
 * also see, so every test that calls it puts the usual SDK classes back in a finally block. Tests
 * expect reflection failures to be logged under the ErrorReporter tag.
 */
package mobi.oneway.export.adreflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mobi.oneway.export.AdListener;
import mobi.oneway.sdk.OWInterstitialImageAd;
import mobi.oneway.sdk.OWInterstitialImageAdListener;
import mobi.oneway.sdk.OWRewardedAd;
import mobi.oneway.sdk.OWRewardedAdListener;
import mobi.oneway.sdk.OWSplashAd;
import mobi.oneway.sdk.OWSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /** Writes down what the app's listener hears. */
    static class Recorder implements AdListener.OWInterstitialAdListener,
            AdListener.OWInterstitialImageAdListener, AdListener.OWSplashAdListener {
        /**
         * Each callback appends one short string, and tests compare whole lists, so both the order
         * and the exact text matter; a null tag shows up as "show null" through string
         * concatenation.
         */
        final List<String> heard = new ArrayList<>();
        public void onAdReady() { heard.add("ready"); }
        public void onAdShow(String tag) { heard.add("show " + tag); }
        public void onAdClose(String tag) { heard.add("close " + tag); }
        /**
         * Only the fact of an error is recorded, not its message, so tests cannot tell one error
         * from another.
         */
        public void onSdkError(String message) { heard.add("error"); }
        /**
         * The untagged show and close are the splash listener's forms; the tagged ones above serve
         * the full-screen listeners.
         */
        public void onAdShow() { heard.add("show"); }
        public void onAdClose() { heard.add("close"); }
    }

    /**
     * Adds the reward callback, so a list containing "finish" shows that the SDK's finish event
     * reached a listener able to take it.
     */
    static class RewardedRecorder extends Recorder implements AdListener.OWRewardedAdListener {
        public void onAdFinish(String tag, boolean rewarded) { heard.add("finish " + tag + " " + rewarded); }
    }

    private Activity activity;

    @Before
    public void start() {
        // setup() takes the activity through its lifecycle up to resume, so every test gets a
        // fresh, visible activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The assertions run straight after each call, so initAd must report ready, and showAd must
     * report both show and close, before the call returns.
     */
    private <L extends Recorder> void runsTheAd(L first, L second, BiConsumer<Activity, L> initAd,
            BooleanSupplier isAdReady, Consumer<Activity> showAd, BiConsumer<Activity, String> showAdAt,
            Consumer<L> setAdListener, String... heardAtShowAdAt) {
        initAd.accept(activity, first);
        assertEquals(Arrays.asList("ready"), first.heard);
        assertTrue(isAdReady.getAsBoolean());
        showAd.accept(activity);
        assertEquals("show null", first.heard.get(1));
        assertEquals("close null", first.heard.get(first.heard.size() - 1));

        // After the listener swap, every later callback must go to second only; the size check
        // below shows that first heard nothing more.
        int heardByFirst = first.heard.size();
        setAdListener.accept(second);
        showAdAt.accept(activity, "level2");
        // second never sees initAd, so its list holds only what showAdAt produced, tagged
        // "level2".
        assertEquals(Arrays.asList(heardAtShowAdAt), second.heard);
        assertEquals(heardByFirst, first.heard.size());
    }

    @Test
    public void interstitialBridgeRunsTheAd() {
        runsTheAd(new Recorder(), new Recorder(), InterstitialAdBridge::initAd, InterstitialAdBridge::isAdReady,
                InterstitialAdBridge::showAd, InterstitialAdBridge::showAdAt, InterstitialAdBridge::setAdListener,
                "show level2", "close level2");
    }

    @Test
    public void interstitialImageBridgeRunsTheAd() {
        runsTheAd(new Recorder(), new Recorder(), InterstitialImageAdBridge::initAd,
                InterstitialImageAdBridge::isAdReady, InterstitialImageAdBridge::showAd,
                InterstitialImageAdBridge::showAdAt, InterstitialImageAdBridge::setAdListener,
                "show level2", "close level2");
    }

    @Test
    public void rewardedBridgeRunsTheAdWithTheReward() {
        // The rewarded bridge adds "finish level2 true" between show and close.
        runsTheAd(new RewardedRecorder(), new RewardedRecorder(), RewardedAdBridge::initAd,
                RewardedAdBridge::isAdReady, RewardedAdBridge::showAd, RewardedAdBridge::showAdAt,
                RewardedAdBridge::setAdListener, "show level2", "finish level2 true", "close level2");
    }

    @Test
    public void splashBridgeShowsAndTimesOut() {
        FrameLayout container = new FrameLayout(activity);
        Recorder recorder = new Recorder();
        // The placeholder must be in the container as soon as showSplash returns.
        SplashAdBridge.showSplash(activity, container, recorder);
        assertEquals(1, container.getChildCount());
        // Moving the main looper forward by the SDK's show time removes the placeholder again.
        ShadowLooper.idleMainLooper(OWSplashAd.SHOW_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(0, container.getChildCount());
        // A timeout of 0 adds only "error" after the earlier show and close.
        SplashAdBridge.showSplashWithTimeout(activity, container, recorder, 0);
        assertEquals(Arrays.asList("show", "close", "error"), recorder.heard);
    }

    @Test
    public void classesHandedInServeEveryCallUntilNull() {
        try {
            // The rewarded bridge handed the image ad's classes reaches the image ad: no reward.
            RewardedAdBridge.setClasses(OWInterstitialImageAd.class, OWInterstitialImageAdListener.class);
            RewardedRecorder rewarded = new RewardedRecorder();
            RewardedAdBridge.initAd(activity, rewarded);
            RewardedAdBridge.showAdAt(activity, "t");
            assertEquals(Arrays.asList("ready", "show t", "close t"), rewarded.heard);
            InterstitialImageAdBridge.setClasses(OWRewardedAd.class, OWRewardedAdListener.class);
            RewardedRecorder image = new RewardedRecorder();
            InterstitialImageAdBridge.initAd(activity, image);
            InterstitialImageAdBridge.showAdAt(activity, "t");
            assertEquals(Arrays.asList("ready", "show t", "finish t true", "close t"), image.heard);
            SplashAdBridge.setClasses(OWSplashAd.class, OWSplashAdListener.class);
            Recorder splash = new Recorder();
            SplashAdBridge.showSplashWithTimeout(activity, new FrameLayout(activity), splash, 0);
            assertEquals(Arrays.asList("error"), splash.heard);

            // With null classes, each bridge call does nothing, reports nothing, throws nothing,
            // and isAdReady answers false.
            RewardedAdBridge.setClasses(null, null);
            InterstitialImageAdBridge.setClasses(null, null);
            SplashAdBridge.setClasses(null, null);
            RewardedRecorder none = new RewardedRecorder();
            RewardedAdBridge.initAd(activity, none);
            RewardedAdBridge.showAd(activity);
            InterstitialImageAdBridge.initAd(activity, none);
            InterstitialImageAdBridge.showAd(activity);
            SplashAdBridge.showSplashWithTimeout(activity, new FrameLayout(activity), none, 0);
            assertTrue(none.heard.isEmpty());
            assertFalse(RewardedAdBridge.isAdReady());
            assertFalse(InterstitialImageAdBridge.isAdReady());
        } finally {
            // Puts back the usual classes even if an assertion failed, so the other tests still
            // run against the real SDK types.
            RewardedAdBridge.setClasses(OWRewardedAd.class, OWRewardedAdListener.class);
            InterstitialImageAdBridge.setClasses(OWInterstitialImageAd.class, OWInterstitialImageAdListener.class);
            SplashAdBridge.setClasses(OWSplashAd.class, OWSplashAdListener.class);
        }
    }

    @Test
    public void reflectionFailuresAreReported() {
        try {
            // Object has none of the ad methods, so isAdReady answers false and the first
            // ErrorReporter log starts with the reflection error code.
            InterstitialImageAdBridge.setClasses(Object.class, OWInterstitialImageAdListener.class);
            assertFalse(InterstitialImageAdBridge.isAdReady());
            assertTrue(ShadowLog.getLogsForTag("ErrorReporter").get(0).msg.startsWith("shell_error_reflectMethod"));

            // The SDK calls onAdFinish, which the app's image listener lacks.
            InterstitialImageAdBridge.setClasses(OWRewardedAd.class, OWRewardedAdListener.class);
            // A plain Recorder has no onAdFinish, so the SDK's finish call is dropped and reported
            // while show and close still arrive.
            Recorder image = new Recorder();
            InterstitialImageAdBridge.initAd(activity, image);
            InterstitialImageAdBridge.showAdAt(activity, "t");
            assertEquals(Arrays.asList("ready", "show t", "close t"), image.heard);
            // Index 1 because the Object.class step earlier in this test wrote log 0.
            String report = ShadowLog.getLogsForTag("ErrorReporter").get(1).msg;
            assertTrue(report, report.startsWith("shell_error_reflectMethod: interstitialimage: "));
            assertTrue(report, report.endsWith("has no onAdFinish"));
        } finally {
            InterstitialImageAdBridge.setClasses(OWInterstitialImageAd.class, OWInterstitialImageAdListener.class);
        }
    }
}
