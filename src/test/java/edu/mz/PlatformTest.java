/*
 * Robolectric tests of the platform side of Comm: login and age data, the play-time check for
 * minors, the exit dialog and payment. The tests set the platform class's static fields (age,
 * verified flag, authenticate result and pay result) before Comm.unityInit logs in. Comm keeps the
 * logged-in user in static fields, so startGame resets them. The forced-exit alert is recognised
 * by comparing the latest AlertDialog message with Comm.MSG_FCM.
 */
package edu.mz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.unity3d.player.UnityPlayerActivity;

import edu.Ka;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private Activity game;

    @Before
    public void startGame() {
        // These statics outlive a single test. Each test therefore starts from an adult, verified
        // account with an authenticate result of 0 and no stored user.
        MzGameCenterPlatform.authAge = 30;
        MzGameCenterPlatform.authVerified = true;
        MzGameCenterPlatform.authenticateCode = 0;
        Comm.userInfo = null;
        Comm.userAuthInfo = null;
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private void unityInit() {
        Comm.unityInit(game);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null when no dialog has been shown in this test.
     */
    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void loginStoresTheAccountAndPassesAnAdult() {
        unityInit();
        assertNotNull(Comm.userInfo.getUid());
        assertEquals(30, Comm.userAuthInfo.getAge());
        assertNull(alertMessage());
    }

    @Test
    public void failedLoginShowsTheForcedExitAlert() {
        // An empty game id is expected to make login fail. appInit runs again so that it sees the
        // changed config.
        Ka.c.put("mz_game_id", "");
        Comm.appInit(RuntimeEnvironment.getApplication());
        unityInit();
        assertNull(Comm.userInfo);
        assertEquals(Comm.MSG_FCM, alertMessage());
    }

    @Test
    public void aMinorPlaysOnlyInTheAllowedHours() {
        MzGameCenterPlatform.authAge = 15;
        unityInit();
        // The outcome depends on the hour at which the test runs. Comparing against checkFangcm()
        // for the current time keeps the test valid at any hour.
        assertEquals(Comm.checkFangcm() ? null : Comm.MSG_FCM, alertMessage());
    }

    @Test
    public void anAccountNotVerifiedIsAuthenticatedThenCheckedAgain() {
        // An unverified account is expected to be authenticated and then checked again. With an
        // authenticate result of 0, the age of 30 passes.
        MzGameCenterPlatform.authVerified = false;
        unityInit();
        assertEquals(30, Comm.userAuthInfo.getAge());
        assertNull(alertMessage());

        MzGameCenterPlatform.authVerified = false;
        // A nonzero authenticate result is expected to end in the forced-exit alert.
        MzGameCenterPlatform.authenticateCode = 2;
        Comm.fangcm();
        ShadowLooper.idleMainLooper();
        assertEquals(Comm.MSG_FCM, alertMessage());
    }

    private static Calendar at(Locale locale, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(locale);
        // clear() drops the current time, so only the fields set next count. The year and month
        // are fixed, so the day number alone picks the weekday.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);
        return calendar;
    }

    @Test
    public void daysCountFromMondayAndMinorsPlayFridayToSundayAt20() {
        // Locale.US starts its weeks on Sunday and Locale.UK on Monday. Checking both shows that
        // the count does not follow the locale's first day.
        for (Locale locale : new Locale[]{Locale.US, Locale.UK}) {
            assertEquals(1, Comm.getDayOfWeek(at(locale, 14, 12, 0)));
            assertEquals(4, Comm.getDayOfWeek(at(locale, 17, 12, 0)));
            assertEquals(7, Comm.getDayOfWeek(at(locale, 20, 12, 0)));
            // Day 14 is 1 and day 20 is 7, so days 18 to 20 are 5 to 7. A minor may play there
            // from 20:00 until before 21:00: 20:00 and 20:59 pass, while 19:59 and 21:00 fail, and
            // day 17 (4) fails even at 20:30.
            assertFalse(Comm.checkFangcm(at(locale, 17, 20, 30)));
            assertTrue(Comm.checkFangcm(at(locale, 18, 20, 0)));
            assertFalse(Comm.checkFangcm(at(locale, 18, 19, 59)));
            assertFalse(Comm.checkFangcm(at(locale, 19, 21, 0)));
            assertTrue(Comm.checkFangcm(at(locale, 20, 20, 59)));
        }
    }

    @Test
    public void exitShowsThePlatformDialogAndContinueKeepsTheGame() {
        unityInit();
        Comm.exit();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the dialog's choice to keep playing, so the game activity is
        // expected not to finish.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game.isFinishing());
    }

    @Test
    public void payMakesASignedOrderAndUnpaidShowsTheFailure() {
        MzBuyInfo known = new MzBuyInfo().setAppid("3000001").setBuyCount(1).setOrderId("MZ1700000000000")
                .setCreateTime(1700000000000L).setPayType(0).setProductBody("").setProductId("0")
                .setPerPrice("6").setProductSubject("coins").setProductUnit("").setOrderAmount("6")
                .setUserUid("42").setCpUserInfo("");
        // The MD5 of app_id=3000001&buy_amount=1&cp_order_id=MZ1700000000000&create_time=1700000000000
        // &pay_type=0&product_body=&product_id=0&product_per_price=6&product_subject=coins&product_unit=
        // &total_price=6&uid=42&user_info=:sec
        assertEquals("652448526100fb69669d5d61dd74e8d0", SignUtil.getSign(known, "sec"));

        unityInit();
        MzBuyInfo order = Comm.mkBuyInfo(650, "coins");
        // Amounts are in cents: 650 gives "6.5", 600 gives "6" with no trailing zero, and 1 gives
        // "0.01".
        assertEquals("6.5", order.getOrderAmount());
        assertEquals("0.01", Comm.mkBuyInfo(1, "coins").getPerPrice());
        assertEquals("6", Comm.mkBuyInfo(600, "coins").getOrderAmount());
        assertEquals(Comm.userInfo.getUid(), order.getUserUid());
        assertEquals("3000001", order.getAppid());

        // payCode is left nonzero here, so the order is expected to end in an alert that starts
        // with the failure text and the code 1 in brackets.
        Comm.pay("coin100", 650, "coins");
        ShadowLooper.idleMainLooper();
        assertTrue(alertMessage().startsWith("支付失败:[1]"));
    }

    @Test
    public void paidShowsTheToastAndHandsTheFeeCodeToTheGame() throws Exception {
        // payCode is private, so reflection sets it to 0 for a paid order. It is static and would
        // carry into later tests, so finally restores it.
        Field payCode = MzGameCenterPlatform.class.getDeclaredField("payCode");
        payCode.setAccessible(true);
        int unpaid = payCode.getInt(null);
        payCode.setInt(null, 0);
        try {
            unityInit();
            Comm.pay("coin100", 650, "coins");
            ShadowLooper.idleMainLooper();
        } finally {
            payCode.setInt(null, unpaid);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付成功"));
        // The first message logged under tag Unity is expected to pass the product id given to pay
        // to GameManager.OnBuySuccess.
        assertEquals("UnitySendMessage GameManager.OnBuySuccess(coin100)",
                ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
