/*
 * Shows a full-screen launch screen that may play a splash ad, then a health-advisory page, and
 * then starts UnityPlayerActivity. onCreate builds the advisory layout and an empty FrameLayout
 * container, and continues only if Ka.isMain(this) returns true. It checks phone-state and storage
 * permissions, and both the granted path and the permission-result path lead to fetchSplashAd.
 * From there, an ad close, an ad error, an SDK init error or ads being switched off all end in
 * next(). next() runs its body at most once, puts the advisory page in the container and schedules
 * the main activity after txtTime milliseconds.
 */
package edu.mz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.ads.AdSDK;
import com.meizu.ads.splash.SplashAd;
import com.meizu.ads.splash.SplashAdListener;
import com.unity3d.player.UnityPlayerActivity;

import edu.Ka;

public class LogoActivity extends Activity {

    /**
     * Advisory page built in onCreate but attached to the container only by next(), which replaces
     * any ad views there.
     */
    private RelativeLayout txtLayout;
    /**
     * Content view of the activity; it hosts the splash ad first and the advisory page afterwards.
     */
    private ViewGroup mAdContainer;

    /**
     * Guards next(), which can be reached from several callbacks (ad closed, ad error, init
     * error), so the page swap and delayed launch happen once.
     */
    private boolean isNextGo = false;

    /**
     * Delay in ms between showing the advisory page and launching the main activity: 3000 by
     * default, set to 5000 by fetchSplashAd when ads are off; being static, that change carries
     * over to later instances in the same process.
     */
    private static int txtTime = 3 * 1000;

    /**
     * Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which rounds to 28.
     */
    public static int dpToPx(int dp, DisplayMetrics dm) {
        return Math.round(dp * dm.density);
    }

    private void next() {
        Ka.logi("====> next");

        if (isNextGo)
            return;

        isNextGo=true;

        // 显示健康游戏忠告页面
        mAdContainer.removeAllViews();
        // Dropping the ad views first leaves txtLayout as the only child; the isNextGo guard keeps
        // it from being added a second time, which addView would reject.
        mAdContainer.addView(txtLayout);

        if (Ka.isGoMain()) {
            // The message is only a timer: after txtTime ms the callback starts the main activity
            // and finishes this one.
            new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    // start your app main activity
                    Intent intent = new Intent(LogoActivity.this, UnityPlayerActivity.class);
                    // CLEAR_TASK with NEW_TASK clears the existing task, so the launch screen is
                    // not left under the game on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                    return false;
                }
            }).sendEmptyMessageDelayed(0, txtTime);
        }
        else {
            // When Ka.isGoMain() returns false, only an alert is shown and the screen stays on the
            // advisory page with no launch.
            Ka.alert(this, "isGoMain失败!");
        }
    }

    private void showSplash() {
        mAdContainer.removeAllViews();

        // Placement id read from Ka.c under mz_splash_id; it is also logged on ad error so
        // failures can be matched to the configured id.
        String splashId = (String) Ka.c.get("mz_splash_id");
        // The SplashAd is not kept in a field; only onAdClosed and onAdError move the flow on,
        // both through next().
        SplashAd splash  = new SplashAd(this, mAdContainer, splashId, new SplashAdListener() {

            @Override
            public void onAdLoaded() {
                Ka.logi("====> [splash] onAdLoaded");
            }

            @Override
            public void onAdShow() {
                Ka.logi("====> [splash] onAdShow");
            }

            @Override
            public void onTick(long l) {
                Ka.logi("====> [splash] onTick:" + l);
            }

            @Override
            public void onAdClicked() {
                Ka.logi("====> [splash] onAdClicked");
            }

            @Override
            public void onAdClosed(int i) {
                Ka.logi("====> [splash] onAdClosed:" + i);
                next();
            }

            @Override
            public void onAdError(int i, String s) {
                Ka.logi("====> [splash] onAdError:" + i + "," + s + "," + splashId);
                next();
            }
        });
    }

    private void fetchSplashAd() {
        // With Ka.AD_OPEN false the ad SDK is never initialised and the advisory page stays up for
        // 5000 ms instead of 3000.
        if (! Ka.AD_OPEN) {
            txtTime = 5 * 1000;
            Ka.logi("====> No SplashAd!!!");
            next();
            return;
        }

        // AdSDK is initialised with the mz_ad_key value before any SplashAd is created, which is
        // why showSplash runs only from onSuccess.
        String key = (String)Ka.c.get("mz_ad_key");
        AdSDK.init(this, key, new AdSDK.InitCallback() {
            @Override
            public void onSuccess() {
                showSplash();
            }

            @Override
            public void onError(int i, String s) {
                Ka.logi("====> mz AdSdk init failed!" + i + "," + s);
                // Init failure goes straight to the advisory page so startup still reaches the
                // main activity.
                next();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature has to run before setContentView, so it comes before the container
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);     //去掉标题
        // 题目和版权声明
        txtLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        txtLayout.setLayoutParams(rllp);
        txtLayout.setBackgroundColor(Color.parseColor("#ffffff"));   // 白色背景

        TextView messageText = new TextView(this);

        messageText.setText(  "健康游戏忠告\n\n" +
                "抵制不良游戏 拒绝盗版游戏\n" +
                "注意自我保护 谨防受骗上当\n" +
                "适度游戏益脑 沉迷游戏伤身\n" +
                "合理安排时间 享受健康生活\n\n");
        messageText.setTextSize(18);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        messageText.setLayoutParams(lp);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(Color.BLACK);


        TextView tvTitle = new TextView(this);
        tvTitle.setText("著作权人：示例工作室\n" +
                "登记号：2000SR0000000");

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        tvTitle.setPadding(0, 0, 0, 50);

        tvTitle.setLayoutParams(lp1);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);

        txtLayout.addView(messageText);
        txtLayout.addView(tvTitle);

        mAdContainer = new FrameLayout(this);
        setContentView(mAdContainer);

        // When Ka.isMain(this) returns false nothing further starts, and the screen stays on the
        // empty container.
        if (Ka.isMain(this))
           checkAndRequestPermissions();
    }

    /**
     * Matched in onRequestPermissionsResult; results for any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * If all three permissions are already held the ad is fetched at once; otherwise the flow
     * resumes asynchronously in onRequestPermissionsResult.
     */
    private void checkAndRequestPermissions() {
        if (hasNecessaryPMSGranted()) {
            // 获得了全部权限,开始拉广告
            fetchSplashAd();
        } else {
            // 权限不足,开始请求权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            }, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * 检测是否全部授权
     *
     * @return true 已经获得全部授权
     */
    private boolean hasNecessaryPMSGranted() {
        // Returns false at the first missing permission, checking phone state, then
        // external-storage write, then read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return false;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            return false;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
            return false;

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Both branches call fetchSplashAd, so a denied permission does not block startup;
                // the ad SDK just starts without it.
                if (hasNecessaryPMSGranted()) {
                    // 获得了全部权限,开始拉广告
                    fetchSplashAd();
                } else {
                    fetchSplashAd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home key events are consumed so these keys cannot leave the launch flow early;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ka.logi("====> onResume ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ka.logi("====> onPause");
    }
}
