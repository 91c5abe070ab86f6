/*
 * Connects a Unity game to the game-center and ad SDKs imported here. appInit starts the
 * game-center platform with the Application. unityInit stores the activity that almost every other
 * method relies on, starts the ad SDK and logs in. A successful login leads to fangcm, which
 * checks real-name status and age and forces an exit through exitWithAlert when play is not
 * allowed. pay builds a signed order and, on success, sends the fee code back to Unity. Ads are
 * prepared by initAD and shown through Cb tasks from createTask; each ad kind keeps its current ad
 * object and its Kb in static fields, with view work posted to the UI thread.
 */
package edu.mz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meizu.ads.AdSDK;
import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;
import com.meizu.ads.interstitial.InterstitialAd;
import com.meizu.ads.interstitial.InterstitialAdListener;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.meizu.ads.nativead2.ExpressNativeAdManager;
import com.meizu.ads.rewardvideo.RewardVideoAd;
import com.meizu.ads.rewardvideo.RewardVideoAdListener;
import com.meizu.gamesdk.model.callback.MzAuthInfoListener;
import com.meizu.gamesdk.model.callback.MzAuthenticateListener;
import com.meizu.gamesdk.model.callback.MzExitListener;
import com.meizu.gamesdk.model.callback.MzLoginListener;
import com.meizu.gamesdk.model.callback.MzPayListener;
import com.meizu.gamesdk.model.model.MzAccountInfo;
import com.meizu.gamesdk.model.model.MzAuthInfo;
import com.meizu.gamesdk.model.model.MzBuyInfo;
import com.meizu.gamesdk.online.core.MzGameCenterPlatform;
import com.unity3d.player.UnityPlayer;

import edu.Cb;
import edu.Ka;
import edu.Kb;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Comm {
  /**
   * Alert text shown by every exitWithAlert call in this class, so login failures and failed ID
   * checks show the same notice as the play-time limit.
   */
  final static String MSG_FCM  = "根据国家相关规定，未实名用户无法进行游戏，未成年账号仅可以在周五、周六、周日和法定节假日的20：00至21：00进行游戏，其余时间段均不可进行游戏。您目前已超出游戏体验范围，将强制下线。";
  /**
   * Set only by unityInit; login, fangcm, payment, ads and dpToPx all dereference it, so none of
   * them may run before unityInit.
   */
  private static Activity mainActivity;
  /**
   * Filled by fangcm when the platform reports a verified user; only its age is read here.
   */
  static MzAuthInfo userAuthInfo;
  /**
   * Set on successful login; mkBuyInfo reads its uid, so a payment before login fails there.
   */
  static MzAccountInfo userInfo;
  /**
   * Both the direct authenticateID call in fangcm and the listener registration use this listener.
   * Success (0) reruns fangcm so the age of the newly verified user is checked; every other code,
   * 2 included, ends the game with the alert.
   */
  static MzAuthenticateListener mzAuthenticateListener =
      new MzAuthenticateListener() {
        @Override
        public void onAuthenticateIDResult(int code, String msg) {
          if (code == 0) {
            fangcm();
          } else if (2 == code) {
            exitWithAlert(mainActivity, MSG_FCM);
          } else {
            exitWithAlert(mainActivity, MSG_FCM);
          }
        }
      };

  /**
   * Takes the Application and the mz_game_id and mz_game_key entries from Ka.c; it does not touch
   * mainActivity.
   */
  public static final void appInit(final Application ctx) {
    MzGameCenterPlatform.init(
        ctx, (String) Ka.c.get("mz_game_id"), (String) Ka.c.get("mz_game_key"));
  }

  public static final boolean isGoMain() {
    return true;
  }

  /**
   * The activity is stored first because both the ad SDK init and login use it. Ad init is
   * asynchronous and its result is only logged, so login proceeds without waiting for it.
   */
  public static final void unityInit(final Activity activity) {
    mainActivity = activity;
    AdSDK.init(mainActivity,
    Ka.c.get("mz_game_key").toString(), new AdSDK.InitCallback() {
        @Override
        public void onSuccess() {
          Ka.logi("====> 广告初始化成功");
        }

        @Override
        public void onError(int code, String message) {
          Ka.logi("====> 广告初始化失败!!!");
        }
    });
    // Login is posted to the UI thread rather than run on the caller's thread.
    mainActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            login();
          }
        });
  }

  /**
   * Success keeps the account and moves on to the real-name and age check. Code -1 and every other
   * failure show the forced-exit alert; the generic failure branch also toasts the platform
   * message.
   */
  public static final void login() {
    MzGameCenterPlatform.login(
        mainActivity,
        new MzLoginListener() {
          @Override
          public void onLoginResult(int code, final MzAccountInfo accountInfo, final String message) {
            switch(code){
              case 0://登录成功
                userInfo = accountInfo;
                Ka.logi("====登录 " + accountInfo.getName() + " 成功.");
                fangcm();
                break;
              case -1:
                exitWithAlert(mainActivity, MSG_FCM);
                break;
              default://登录失败
                Ka.loge("====登录失败: " + code + "," + message);
                Ka.toast(message);
                exitWithAlert(mainActivity, MSG_FCM);
                break;
            }
          }
        });
  }

  /**
   * Asks the platform to confirm quitting. Code 1 finishes the activity and ends the process with
   * System.exit(0); any other code leaves the game running. Before unityInit it only logs an
   * error.
   */
  public static final void exit() {
    if (mainActivity == null) {
      Ka.loge("[exit]unityInit not finished.");
    } else {
      MzGameCenterPlatform.exitSDK(
          mainActivity,
          new MzExitListener() {
            @Override
            public void callback(int code, String msg) {
              if (code == 1) {
                // 用户选择退出游戏
                mainActivity.finish();
                System.exit(0);
              } else {
                // 用户选择继续游戏
                Ka.logi("====继续游戏 ");
              }

            }
          });

    }
  }

  /**
   * Builds the dialog on the UI thread so callbacks from any thread can use it. Back press and
   * outside touches are both disabled, so the button is the only way out, and it finishes the
   * activity and kills the process.
   */
  public static void exitWithAlert(final Activity ctx, final String msg) {
      ctx.runOnUiThread(new Runnable(){
        @Override
        public void run() {
          AlertDialog dialog =
              new AlertDialog.Builder(ctx)
                  .setMessage(msg)
                  .setPositiveButton(
                      "确定",
                      new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                          ctx.finish();
                          System.exit(0);
                        }
                      })
                  .setCancelable(false)
                  .create();
          dialog.setCanceledOnTouchOutside(false);
          dialog.show();
        }
      });
  }

  /**
   * Converts the Calendar day to 1 = Monday through 7 = Sunday.
   */
  static int getDayOfWeek(Calendar now) {
    // DAY_OF_WEEK is SUNDAY = 1 .. SATURDAY = 7 whatever the locale's first day of the week.
    int day = now.get(Calendar.DAY_OF_WEEK);
    day = day - 1;
    // Example: Monday is 2 and becomes 1; Sunday is 1, becomes 0 and is moved to 7 so the week
    // ends on it.
    if (day == 0) {
      day = 7;
    }
    return day;
  }

  /**
   * Uses the device's current time in the default time zone.
   */
  public static final boolean checkFangcm() {
    return checkFangcm(Calendar.getInstance());
  }

  /**
   * Minors may play only when the day is Friday (5), Saturday (6) or Sunday (7) and the hour is
   * 20, so from 20:00 to 20:59. Example: Saturday 20:45 gives DAY_OF_WEEK 7, week 6 and hour 20,
   * so the result is true; Saturday 21:00 gives hour 21, so false. Only weekday and hour are
   * compared.
   */
  static boolean checkFangcm(Calendar ca) {
    int week = getDayOfWeek(ca);
    int hour = ca.get(Calendar.HOUR_OF_DAY);
    if (week == 7 || week == 5 || week == 6) {
      if (hour == 20) {
        Ka.logi("===> 未成年可以游戏");
        return true; // 周五、周六、周日的20点
      }
    }
    return false;
  }

  /**
   * Asks the platform for the signed-in user's real-name status. Code 1 means verified: under-18
   * users outside the allowed window get the exit alert and adults pass. Code 0 or a failed query
   * starts ID verification, whose result comes back through mzAuthenticateListener.
   */
  public static final void fangcm() {
    MzGameCenterPlatform.getMzAuthInfo(
        mainActivity,
        (String) Ka.c.get("mz_game_id"),
        userInfo,
        new MzAuthInfoListener() {
          @Override
          public void onSuccess(int code, MzAuthInfo authinfo) {
            if (code == 1) {
              userAuthInfo = authinfo;
              Ka.logi("已实名认证:" + userAuthInfo);
              // Users aged 18 or over skip the time check entirely; only minors are limited.
              if (userAuthInfo.getAge() < 18) {
                if (!checkFangcm()) {
                  exitWithAlert(mainActivity, MSG_FCM);
                }
              }
              Ka.logi("已通过防沉迷检测");
            } else if (code == 0) {
              // The listener is both passed to authenticateID and registered with the platform, so
              // a result delivered through either path is handled the same way.
              MzGameCenterPlatform.authenticateID(mainActivity, mzAuthenticateListener);
              MzGameCenterPlatform.setMzAuthenticateListener(mainActivity, mzAuthenticateListener);
            }
          }

          @Override
          public void onFailed(int code, String errorMsg) {
            MzGameCenterPlatform.authenticateID(mainActivity, mzAuthenticateListener);
            MzGameCenterPlatform.setMzAuthenticateListener(mainActivity, mzAuthenticateListener);
          }
        });
  }

  /**
   * Writes to the private "local_history" preferences; apply() saves asynchronously, so the value
   * is in memory at once but may not be on disk yet.
   */
  private static void setRecord(String key, String value) {
    SharedPreferences sp = mainActivity.getSharedPreferences("local_history", Context.MODE_PRIVATE);
    sp.edit().putString(key, value).apply();
  }

  /**
   * Returns null when the key was never stored.
   */
  private static String getRecord(String key) {
    SharedPreferences sp = mainActivity.getSharedPreferences("local_history", Context.MODE_PRIVATE);
    return sp.getString(key, null);
  }

  /**
   * The receiving object and method come from buy_succ_object and buy_succ_fn in Ka.c; toString on
   * a missing key throws.
   */
  public static final void pay(String feeCode, int amount, String productName) {
    payWithSuc(feeCode, amount, productName, Ka.c.get("buy_succ_object").toString(), Ka.c.get("buy_succ_fn").toString());
  }

  static MzBuyInfo mkBuyInfo(int amount, String productName) {
    // amount is in hundredths. BigDecimal.valueOf(amount, 2) shifts it two places,
    // stripTrailingZeros drops trailing zeros and toPlainString avoids exponent form. Examples:
    // 600 gives "6", 150 gives "1.5", and 1000 gives "10" rather than "1E+1". The same string is
    // used as total and unit price because the count is 1.
    String order  = BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
    MzBuyInfo buyInfo = new MzBuyInfo()
    .setBuyCount(1)
    .setCpUserInfo("") // 开放cp自定义字段
    .setOrderAmount(order) // 该笔交易的交易金额
    .setOrderId("MZ" + System.currentTimeMillis()) // 订单号
    .setPerPrice(order) // 单价
    .setProductBody("") // 商品描述
    .setProductId("0") // 对应商品ID，的用户自定义商品
    .setProductSubject(productName) // 商品名称
    .setProductUnit("") // 商品单位，比如个，只，张等
    .setSignType("md5") // sign签名方式
    .setCreateTime(System.currentTimeMillis()) // 订单创建时间
    .setAppid((String) Ka.c.get("mz_game_id")) // appid
    .setUserUid(userInfo.getUid())
    .setPayType(0);

    // The signature is computed from the finished buyInfo and mz_game_sec, so it is set last,
    // after every other field.
    String sign = SignUtil.getSign(buyInfo,(String) Ka.c.get("mz_game_sec"));
    buyInfo.setSign(sign);
    return buyInfo;
  }

    /**
     * Builds the order and hands it to the platform's online payment as a Bundle. Only code 0
     * sends feeCode to the Unity object sucObj through method sucFn, so delivering goods depends
     * on that message.
     */
    public static final void payWithSuc(String feeCode, int amount, String productName, String sucObj, String sucFn) {
        Ka.logi("===> pay:" + feeCode + "," + amount + "," + productName);

        MzBuyInfo buyInfo = mkBuyInfo(amount, productName);
        MzGameCenterPlatform.payOnline(mainActivity, buyInfo.toBundle(), new MzPayListener() {
            @Override
            public void onPayResult(int code, Bundle info, String errorMsg) {
              switch(code){
                case 0 ://支付成功
                  Ka.toast("支付成功 : " + buyInfo.getOrderId());
                  UnityPlayer.UnitySendMessage(sucObj, sucFn, feeCode);
                  break;
                // Cancel (2) has no break, so after its own log it also runs the failure branch
                // and shows the failure alert.
                case 2 ://支付取消
                  Ka.loge("支付取消." + code + "," + errorMsg);
                default://支付失败
                  Ka.loge("支付失败!!" + code + "," + errorMsg);
                  Ka.alert("支付失败:[" + code + "]," + errorMsg);
                  break;
              }
            }
        });
    }

  /**
   * Registers the configured position id for one ad type and starts loading it. Banner is only
   * registered, and its ad is created when showBanner runs. Any other type string does nothing.
   */
  public static final void initAD(String type) {
    Ka.logi("===> initAD:" + type);
    if (type.equals("interstitial")) {
      Ka.addPosId("interstitial", (String) Ka.c.get("mz_inter_id"));
      initInterstitialAd();
    } else if (type.equals("video")) {
      Ka.addPosId("video", (String) Ka.c.get("mz_video_id"));
      initVideo();
    } else if (type.equals("native")) {
      Ka.addPosId("native", (String) Ka.c.get("mz_native_id"));
      loadNative();
    } else if (type.equals("banner")) {
      Ka.addPosId("banner", (String) Ka.c.get("mz_banner_id"));
    }
  }

  public static void onShowKds(String adsType, int kId, String para, String backupType) {}

  /**
   * Wraps the matching show method in a Cb so the caller can run it later with the given Kb. An
   * unknown type logs an error and returns null, so callers must check the result.
   */
  public static final Cb createTask(String kType, Kb kb, final HashMap kdConf) {
    if (kType.equals("interstitial")) {
      return new Cb() {
        public void callback() {
          showInterstitialAd(kb);
        }
      };
    } else if (kType.equals("banner")) {
      return new Cb() {
        public void callback() {
          showBanner(kb);
        }
      };
    } else if (kType.equals("native")) {
      return new Cb() {
        public void callback() {
          showNative(kb);
        }
      };
    } else if (kType.equals("video")) {
      return new Cb() {
        public void callback() {
          showVideo(kb);
        }
      };
    } else {
      Ka.loge("===> [ERR!!!!!!]kdInitsPara ERROR!");
    }
    return null;
  }

  /**
   * Multiplies dp by the screen density and rounds to the nearest pixel. Example: 320 dp at
   * density 2.75 gives 880 px.
   */
  public static int dpToPx(int dp) {
    DisplayMetrics metrics = mainActivity.getResources().getDisplayMetrics();
    float density = metrics.density;
    return Math.round(dp * density);
  }

  /**
   * The current banner and the full-screen container that holds it; showBanner replaces both and
   * closeBanner detaches them.
   */
  private static BannerAd mBannerAd;
  private static FrameLayout mBannerContainer;

  /**
   * Each call tears down the previous banner before building a new one, so at most one banner
   * container is attached at a time.
   */
  public static final void showBanner(final Kb kb) {
    mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            if (mBannerContainer != null) {
              ViewGroup vg = (ViewGroup) mBannerContainer.getParent();
              if (vg != null) {
                if (mBannerAd != null) {
                  mBannerAd.destroy();
                  mBannerAd = null;
                }
                vg.removeView(mBannerContainer);
              }
            }
            // The outer container fills the content area, so the inner frame's gravity and margins
            // place the banner within the whole screen.
            mBannerContainer = new FrameLayout(mainActivity);
            FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mainActivity.addContentView(mBannerContainer, cParams);
            FrameLayout bannerIn = new FrameLayout(mainActivity);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // banner_width is in dp; zero or a negative value keeps the wrap_content width.
            if (Ka.c.containsKey("banner_width")) {
              int width = Integer.parseInt((String) Ka.c.get("banner_width"));
              if (width > 0) {
                layout = new FrameLayout.LayoutParams(dpToPx(width), ViewGroup.LayoutParams.WRAP_CONTENT);
              }
            }
            // banner_margins maps "0".."3" to left, top, right and bottom in dp, the order
            // setMargins takes; missing keys stay 0. Example: {"1": "10"} gives only a 10 dp top
            // margin.
            if (Ka.c.containsKey("banner_margins")) {
              int[] margins = {0, 0, 0, 0};
              HashMap marginsConf = (HashMap) Ka.c.get("banner_margins");
              for (int i = 0; i < margins.length; i++) {
                if (marginsConf.get(String.valueOf(i)) != null)
                  margins[i] = Integer.parseInt(marginsConf.get(String.valueOf(i)).toString());
              }
              layout.setMargins(
                  dpToPx(margins[0]),
                  dpToPx(margins[1]),
                  dpToPx(margins[2]),
                  dpToPx(margins[3]));
            }
            int gravity = Gravity.CENTER_HORIZONTAL;
            if (Ka.c.containsKey("banner_gravity")) {
              // banner_gravity is read as a raw Gravity integer that replaces the centre default
              // entirely, so it must include a horizontal flag if centring is still wanted.
              gravity = Integer.parseInt((String) Ka.c.get("banner_gravity"));
            }
            layout.gravity = gravity;
            mBannerContainer.addView(bannerIn, layout);

            // Always position 0 of the banner ids registered by initAD.
            String cId = Ka.getPosId("banner",0);
            Ka.logi("===> showBanner load:" + cId);
            AdSlot adSlot = new AdSlot.Builder()
              .setBlockId(cId)
              .setInterval(30)
              .build();
            mBannerAd =
                new BannerAd(
                    mainActivity,
                    bannerIn,
                    adSlot,
                    new BannerAdListener() {
                      @Override
                      public void onAdLoaded() {
                        Ka.logi("====> [banner] onAdLoaded");
                        // mBannerAd is assigned before loadAd runs, so the field is already set
                        // when this callback fires.
                        mBannerAd.showAd();
                      }

                      @Override
                      public void onNoAd(int errCode, String errMsg) {
                        Ka.logi("====> [banner] onNoAd:  " + errCode + "," + errMsg);
                        Ka.setReady("banner", false);
                      }

                      @Override
                      public void onAdClicked() {
                        Ka.logi("====> [banner] onAdClicked");
                      }

                      @Override
                      public void onAdShow() {
                        Ka.logi("====> [banner] onAdShow");
                      }

                      @Override
                      public void onAdClosed() {
                        Ka.logi("====> [banner] onAdClosed");
                        // Close and error both run the caller's done callback; an empty result
                        // (onNoAd) does not.
                        kb.getDoneCallback().callback();
                        Ka.setReady("banner", false);
                      }

                      @Override
                      public void onAdError(int errCode, String errMsg) {
                        Ka.logi("====> [banner] onAdError: " + errCode + "," + errMsg);
                        Ka.nextPosId("banner");
                        Ka.setReady("banner", false);
                        kb.getDoneCallback().callback();
                      }

                    });
            mBannerAd.loadAd();
          }
        });
  }

  /**
   * Acts only if a banner was ever shown. The container field keeps its value after removal, so a
   * repeated call finds no parent and does nothing.
   */
  public static final void closeBanner() {
    Ka.logi("====> [banner] closeBanner");
    if (mBannerContainer != null) {
        mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            ViewGroup vg = (ViewGroup) mBannerContainer.getParent();
            if (vg != null) {
              if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
              }
              vg.removeView(mBannerContainer);
            }
          }
        });

    }
  }

  private static InterstitialAd mInterstitialAd;
  private static int interErrCount = 0;
  public static final void initInterstitialAd() {
    loadIAd();
  }

  /**
   * Kb of the latest show request; its done callback runs when the ad closes or errors.
   */
  private static Kb iAdKb;
  /**
   * If either Ka.isReady or the ad's own isReady is false, this only starts a new load and
   * returns. Nothing is shown on this call, and the done callback runs only if that load later
   * errors. The Ka check comes first, so mInterstitialAd is not read when it fails.
   */
  public static void showInterstitialAd(Kb kb) {
    iAdKb = kb;
    interErrCount = 0;
    if (!Ka.isReady("interstitial") || !mInterstitialAd.isReady()) {
      loadIAd();
      return;
    }
    mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            mInterstitialAd.showAd();
          }
        });
  }

  /**
   * Readiness is cleared before the id is taken from Ka.nextPosId, so a show request during the
   * load goes back to loading. The ad is created and loaded on the UI thread, which lets the retry
   * worker thread call this.
   */
  public static void loadIAd() {
    Ka.setReady("interstitial", false);
    String cId = Ka.nextPosId("interstitial");
    Ka.logi("===> loadIAd:" + cId);
    mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            mInterstitialAd = new InterstitialAd(mainActivity, cId, new InterstitialAdListener() {
              @Override
              public void onAdLoaded() {
                Ka.logi("====> [inter] onAdLoaded");
                // The only place interstitial readiness becomes true.
                Ka.setReady("interstitial", true);
              }

              @Override
              public void onNoAd(int code, String msg) {
                Ka.logi("====> [inter] onNoAd : " + code + " " + msg);
              }

              @Override
              public void onAdShow() {
                Ka.logi("====> [inter] onAdShow.");
                Ka.setReady("interstitial", false);
              }

              @Override
              public void onAdClicked() {
                Ka.logi("====> [inter] onAdClicked.");
              }

              @Override
              public void onAdClosed() {
                Ka.logi("====> [inter] onAdClosed.");
                Ka.setReady("interstitial", false);
                // No reload follows a close; the next showInterstitialAd call starts one because
                // readiness is now false.
                iAdKb.getDoneCallback().callback();
              }

              @Override
              public void onAdError(int code, String msg) {
                Ka.logi("====> [inter] onAdError : " + code + " " + msg);
                Ka.setReady("interstitial", false);
                // The Kb is cleared after use, so one request's callback runs once even while the
                // retry loop keeps erroring.
                if (iAdKb != null) {
                  iAdKb.getDoneCallback().callback();
                  iAdKb = null;
                }
                // Every error is retried after a 3 second pause on a new thread, with no limit on
                // attempts.
                new Thread(() -> {
                  try {
                      Thread.sleep(3000);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
                  loadIAd();
                }).start();
              }
            });
            mInterstitialAd.loadAd();
          }
        });
  }

  private static RewardVideoAd mRewardVideoAd;
  private static int videoErrCount = 0;
  public static final void initVideo() {
    loadVideo();
  }

  private static Kb videoKb;
  /**
   * Misses are handled as for interstitials: if not ready, this only reloads and returns without
   * showing.
   */
  public static final void showVideo(Kb kb) {
    videoErrCount = 0;
    videoKb = kb;
    if (!Ka.isReady("video") || !mRewardVideoAd.isReady()) {
      loadVideo();
      return;
    }
    mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            // Readiness is cleared before showing, so a second show call during playback reloads
            // instead of replaying.
            Ka.setReady("video", false);
            mRewardVideoAd.showAd();
          }
        });
  }

  /**
   * Like loadIAd, this clears readiness and takes the next id from Ka.nextPosId, then creates and
   * loads the ad on the UI thread.
   */
  public static final void loadVideo() {
    Ka.setReady("video", false);
    String cId = Ka.nextPosId("video");
    Ka.logi("===> loadVideo:" + cId);
    mainActivity.runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            mRewardVideoAd = new RewardVideoAd(mainActivity, cId, new RewardVideoAdListener() {
                @Override
                public void onAdLoaded() {
                  Ka.logi("====> [video] onAdLoaded");
                  Ka.setReady("video", true);
                }
                @Override
                public void onNoAd(int code, String msg) {
                  Ka.logi("====> [video] onNoAd:"  + code + "," + msg);
                  // No retry follows an empty result; the next showVideo call starts a new load.
                  Ka.setReady("video", false);
                }
                @Override
                public void onAdShow() {
                  Ka.logi("====> [video] onAdShow");
                  Ka.setReady("video", false);
                }
                @Override
                public void onAdClicked() {
                  Ka.logi("====> [video] onAdClicked");
                }
                @Override
                public void onAdClosed(boolean validWatch) {
                  Ka.logi("====> [video] onAdClosed");
                  Ka.setReady("video", false);
                  // Only a valid watch runs the done callback and preloads the next video. An
                  // early close does neither, which leaves the reload to the next showVideo.
                  if (validWatch) {
                    videoKb.getDoneCallback().callback();
                    loadVideo();
                  }
                }
                @Override
                public void onAdError(int code, String msg) {
                  Ka.logi("====> [video] onAdError code=> " + code + ", message=> " + msg);
                  Ka.setReady("video", false);
                  // Errors are retried after 3 seconds on a new thread, without a limit.
                  new Thread(() -> {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    loadVideo();
                  }).start();
                }
            });
            mRewardVideoAd.loadAd();
          }
        });
  }

  /**
   * nativeView holds the on-screen container, nativeAd the loaded ad waiting for showNative, and
   * nativeKb the latest show request.
   */
  private static RelativeLayout nativeView;
  private static ExpressNativeAd nativeAd;
  private static Kb nativeKb;
  /**
   * Sizes are in dp and are read once when the class initialises, so later changes to native_width
   * or native_height are not seen. The defaults are 480 by 350.
   */
  private static int nativeAdWidth =
      Ka.c.containsKey("native_width")
          ? Integer.parseInt(Ka.c.get("native_width").toString())
          : 480;
  private static int nativeAdHeight =
      Ka.c.containsKey("native_height")
          ? Integer.parseInt(Ka.c.get("native_height").toString())
          : 350;
  /**
   * Tells closeNative whether to load a replacement. It is true only after the user closes the ad,
   * and false after render or load failures.
   */
  private static boolean isCloseAndLoadNative = false;

  /**
   * Detaches and empties the container, destroys the ad and clears readiness, then reloads only if
   * isCloseAndLoadNative is set. It runs on the UI thread, so callbacks from any thread can use
   * it.
   */
  public static final void closeNative() {
    Ka.logi("====> [nativeAd] closeNative");
    mainActivity.runOnUiThread(
        new Runnable() {
          public void run() {
            if (nativeView != null) {
              nativeView.removeAllViews();
              if (nativeView.getParent() != null) {
                ((ViewGroup) nativeView.getParent()).removeView(nativeView);
                Ka.logi("====> nativeAd parent removed!");
              }
              if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
                Ka.logi("====> nativeAd destroy!");
              }
            }
            nativeView = null;
            Ka.setReady("native", false);
            if (isCloseAndLoadNative) {
              loadNative();
            }
          }
        });
  }

  public static final void loadNative() {
    // Uses mz_native_id directly rather than the ids registered by initAD.
    String nativeId = (String)Ka.c.get("mz_native_id");
    Ka.logi("====> 准备原生广告:" + nativeId + ",width:" + nativeAdWidth + ",height:" + nativeAdHeight);
    // -2 表示高度自适应
    AdSlot slot = new AdSlot.Builder()
            .setBlockId(nativeId)
            .setAdCount(1)
            .setExpressViewAcceptedSize(nativeAdWidth, -2.0F)
            .build();
    ExpressNativeAdManager expressNativeAdManager = new ExpressNativeAdManager(mainActivity, slot, new ExpressNativeAd.NativeAdLoadListener() {
          @Override
          public void onAdLoaded(List<ExpressNativeAd> list) {
            Ka.logi("====> 原生广告 onAdLoaded:" + list.size());
            Ka.setReady("native", true);
            // Only one ad is requested, so the first entry is used. The ad is only kept here and
            // is shown by a later showNative.
            nativeAd = list.get(0);
            nativeAd.setInteractionListener(new ExpressNativeAd.NativeAdInteractionListener() {
              @Override
              public void onAdShow() {
                Ka.logi("====> 原生广告 onAdShow");
              }
              @Override
              public void onAdClick() {
                Ka.logi("====> 原生广告 onAdClick");
                // A click runs the show request's done callback; closing does not.
                if (nativeKb != null) {
                  nativeKb.getDoneCallback().callback();
                }
              }
              @Override
              public void onRenderFail(int code, String msg) {
                Ka.loge("====> 原生广告 onRenderFail:" + code + "," + msg);
                // nativeAd is cleared before closeNative, so closeNative skips destroy for this ad
                // and no reload follows.
                nativeAd = null;
                isCloseAndLoadNative = false;
                closeNative();
              }
              @Override
              public void onRenderSuccess() {
                Ka.logi("====> 原生广告 onRenderSuccess");
              }
              @Override
              public void onAdClosed() {
                Ka.logi("====> 原生广告 onAdClosed");
                isCloseAndLoadNative = true;
                closeNative();
              }
            });
          }
          @Override
          public void onAdError(int code, String msg) {
            Ka.loge("====> 原生广告 onAdError:" + code + "," + msg);
            isCloseAndLoadNative = false;
            closeNative();
          }
    });

    expressNativeAdManager.loadAd();
  }

  /**
   * With no ad loaded this only starts a load and returns, so the caller must call again to show.
   * Otherwise it shows the loaded ad centred over the content view.
   */
  public static final void showNative(final Kb kb) {
    nativeKb = kb;
    Ka.logi("====> showNative");
    if (nativeAd == null) {
      Ka.logi("====> showNative 暂无广告");
      loadNative();
    } else {
      Ka.logi("====> showNative to show");
      mainActivity.runOnUiThread(
          new Runnable() {
            public void run() {
              if (nativeView != null) {
                // Emptying the old container detaches the media view so it can be added again
                // below, since a View that has a parent cannot be added to another.
                nativeView.removeAllViews();
              }
              nativeView = new RelativeLayout(mainActivity);
              // The container is transparent; only the media view gets a white background.
              nativeView.setBackgroundColor(Color.parseColor("#00000000"));
              RelativeLayout.LayoutParams vParams =
                new RelativeLayout.LayoutParams(
                  dpToPx(nativeAdWidth),
                  dpToPx(nativeAdHeight)
                );
              vParams.addRule(RelativeLayout.CENTER_IN_PARENT);
              // Adding to the activity's content FrameLayout puts the ad over the game view.
              FrameLayout decorView =
                mainActivity.getWindow().getDecorView().findViewById(android.R.id.content);

              View mediaView = nativeAd.getMediaView();
              mediaView.setLayoutParams(vParams);
              mediaView.setBackgroundColor(Color.parseColor("#FFFFFF"));
              nativeView.addView(mediaView);
              decorView.addView(nativeView);
              // Rendering runs after the view is attached; its outcome arrives in onRenderSuccess
              // or onRenderFail.
              nativeAd.render();
            }
          }
      );
    }
  }

  /**
   * The lifecycle and activity-result hooks below have empty bodies, so calling them has no
   * effect.
   */
  public static final void onResume(Activity activity) {}

  public static final void onPause(Activity activity) {}

  public static final void onDestroy(Activity activity) {}

  public static final void onActivityResult(int requestCode, int resultCode, Intent data) {}

  public static final void onStop() {}

  public static final void onStart() {}
}
