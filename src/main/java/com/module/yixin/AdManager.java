/*
 * Wraps the Mos ad SDK in one shared instance. init starts the SDK; on Android 6.0 and later it
 * first asks for missing phone, storage and location permissions, then starts the video SDK and
 * preloads a rewarded video. showReward records why a reward is wanted and plays the video, and on
 * close rewardCallback tells the matching Unity object. Interstitials and banners are created anew
 * on each show call. Permission results for request code 1024 must be forwarded to
 * onRequestPermissionsResult, or ads never start after a prompt.
 */
package com.module.yixin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

import com.mosads.adslib.MosAdsListener;
import com.mosads.adslib.MosAdsTool;
import com.mosads.adslib.MosBannerAD;
import com.mosads.adslib.MosBannerADListener;
import com.mosads.adslib.MosError;
import com.mosads.adslib.MosInterAdListener;
import com.mosads.adslib.MosInterstitialAD;
import com.mosads.adslib.MosRewardVideoAD;
import com.mosads.adslib.MosRewardVideoListener;
import com.mosads.adslib.MosVideoParam;
import com.moslib.video.MosVideoSDK;
import com.qq.e.comm.util.AdError;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

    private MosInterstitialAD iad;
    private ViewGroup bannerContainer;
    /**
     * Set by onReward and read then cleared in onADClose, so a video closed before the reward
     * point grants nothing.
     */
    private boolean rewarded;
    private MosRewardVideoAD mosRewardVideoAD;
    private Activity activity;
    /**
     * Created eagerly when the class loads; getInstance returns this one object, so all fields
     * below are shared by every caller.
     */
    private static AdManager mInstance = new AdManager();
    public static String TAG = "YixinAds";
    private MosBannerAD mBannerAD;
    /**
     * Written by showReward and read later in rewardCallback, so a second showReward before the
     * close event changes which reward is given.
     */
    private String mFrom = RewardBean.INIT;
    private int mWeapon_index = -1;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return mInstance;
    }

    public void init(final Activity activity, ViewGroup bannerContainer) {
        this.activity = activity;
        this.bannerContainer = bannerContainer;


        Log.d("YixinAds", "MosAdsTool init call");
        // A failure is only logged, so the video SDK is not started and no reward video is
        // preloaded.
        MosAdsTool.init(activity, new MosAdsListener() {
            @Override
            public void onFail(MosError err) {
                Log.d("YixinAds", "MosAdsTool init onFail code:" + err.getErrorCode() + err.getErrorMsg());
            }

            @Override
            public void onSuccess() {
                Log.d("YixinAds", "MosAdsTool onSuccess:");
                // Runtime permissions exist from Android 6.0 (M); older versions grant them at
                // install, so ads start straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission(activity);
                } else {
                    adsShow(activity);
                }
            }

        });
    }

    private void adsShow(final Activity mCurAct) {
        Log.d("YixinAds", "MosAdsTool adsShow:");
        // Starts the video SDK with the application context, then preloads a reward video; isInit
        // true keeps it from playing when it loads.
        MosVideoSDK.init(MosVideoParam.getVideoParam(), mCurAct.getApplication(), true);
        loadReward(mCurAct, true);

    }

    private void permissionSuccess(Activity activity) {
        Log.d("YixinAds", "MosAdsTool permissionSuccess:");
        adsShow(activity);
    }

    private void permissionFail(Activity activity) {
        // Nothing is started on refusal, though a later showReward still loads a video by itself.
        Log.d("YixinAds", "MosAdsTool permissionFail:");

    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission(Activity activity) {
        // Collects each of the three permissions not yet granted. If none are missing, ads start
        // now; otherwise the missing ones are requested with code 1024 and the answer comes back
        // through onRequestPermissionsResult.
        List<String> lackedPermission = new ArrayList<>();
        if (!(activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，那么直接调用定位
        if (lackedPermission.size() == 0) {
            permissionSuccess(activity);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            activity.requestPermissions(requestPermissions, 1024);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array, as when the request is interrupted, counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            permissionSuccess(activity);
        } else {
            // 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。
            permissionFail(activity);
        }
    }

    public void showInterstitialAD(Activity activity) {
        Log.d("AdsLog", " showAD  !!");
        // Each call replaces iad with a new interstitial and shows it at once; its callbacks only
        // log.
        iad = new MosInterstitialAD(activity, new MosInterAdListener() {
            @Override
            public void onADError(AdError error) {
                Log.d("YixinAds", "error onADError paramAdError errcode:" + error.getErrorCode()
                        + ",errmsg:" + error.getErrorMsg());
            }

            @Override
            public void onADShow() {
                Log.d("YixinAds", " onADShow  !!");
            }

            @Override
            public void onADClose() {
                Log.d("YixinAds", "InterActivity MosInterstitialAD showAD onADClose !!");
            }

            @Override
            public void onADClick() {
                Log.d("YixinAds", "InterActivity MosInterstitialAD showAD onADClick !!");
            }
        });
        iad.show();
    }

    /**
     * 开始加载广告
     */
    public void loadReward(final Activity mCurAct, final boolean isInit) {
        // Each call replaces mosRewardVideoAD with a new ad and starts loading it.
        mosRewardVideoAD = new MosRewardVideoAD(mCurAct, new MosRewardVideoListener() {

            @Override
            public void onADLoad() {
                Log.d(TAG, "onADLoad");
                // A preload (isInit true) waits for showReward; a load started by showReward plays
                // as soon as it arrives.
                if (!isInit) {
                    mosRewardVideoAD.show();
                }

            }

            @Override
            public void onADShow() {
                Log.d(TAG, "onADShow");
            }

            @Override
            public void onReward() {
                Log.d(TAG, "onReward");
                rewarded = true;
            }

            @Override
            public void onADClick() {
                Log.d(TAG, "onADClick");
            }

            @Override
            public void onADClose() {
                Log.d(TAG, "onADClose");
                // Example: a video watched to its reward point has set rewarded, so closing it
                // sends the reward, clears the flag and preloads the next video.
                if (rewarded) {
                    rewardCallback(mCurAct);
                }
                rewarded = false;
                loadReward(mCurAct, true);
            }

            @Override
            public void onError(AdError error) {
                Log.d(TAG, "GDTRewardVideoActivity onErroronError() code:" + error.getErrorCode() + ", msg:" + error.getErrorMsg());
            }
        });
        mosRewardVideoAD.load();
    }

    /**
     * 显示激励视频广告
     */
    public void showReward(Activity mCurAct, String from, int weapon_index) {
        mFrom = from;
        mWeapon_index = weapon_index;
        // Plays the preloaded video if it is ready; otherwise loads one with isInit false so that
        // it plays once loaded.
        if (mosRewardVideoAD != null && mosRewardVideoAD.isReady()) {
            mosRewardVideoAD.show();
        } else {
            loadReward(mCurAct, false);
        }

    }

    public void showBanner(Activity mCurAct, ViewGroup mBannerContainer) {
        mBannerAD = new MosBannerAD(mCurAct, mBannerContainer, new MosBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                Log.d(TAG, String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                Log.d(TAG, "ONBannerReceive");
            }

        });
        mBannerAD.show();
    }

    public void hideBanner(ViewGroup bannerContainer) {
        // Hides the most recently created banner; before any showBanner call it does nothing.
        if (mBannerAD != null) {
            mBannerAD.hide();
        }
    }

    private void rewardCallback(final Activity activity) {
        // Runs on the UI thread and maps mFrom to a Unity object and method; for example,
        // item_health calls VideoAdsShopPackageItemController.RewardProp with "item_health".
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mFrom) {
                    case RewardBean.REVIVE: //复活
                        UnityPlayer.UnitySendMessage("LevelPlayingScenePlayerGenerator", "generatePlayer", "");
                        break;
                    case RewardBean.REVIVE_WEAPON: //复活
                        UnityPlayer.UnitySendMessage("PlayingSceneController", "generatePlayer", "");
                        break;
                    case RewardBean.SHOP_WEAPON: //商店武器购买
                        // The weapon index is sent as a decimal string, so index 3 becomes "3".
                        UnityPlayer.UnitySendMessage("WeaponItemController", "buyCallback", "" + mWeapon_index);
                        break;
                    case RewardBean.ITEM_POWER:
                        UnityPlayer.UnitySendMessage("VideoAdsShopPackageItemController", "RewardProp", RewardBean.ITEM_POWER);
                        break;
                    case RewardBean.ITEM_HEALTH:
                        UnityPlayer.UnitySendMessage("VideoAdsShopPackageItemController", "RewardProp", RewardBean.ITEM_HEALTH);
                        break;
                    case RewardBean.ITEM_SHIELD:
                        UnityPlayer.UnitySendMessage("VideoAdsShopPackageItemController", "RewardProp", RewardBean.ITEM_SHIELD);
                        break;
                    case RewardBean.GIFT: //获得金币
                        UnityPlayer.UnitySendMessage("StartSceneController", "getCoin", "");
                        break;
                    // PAUSE, INIT and any unknown source send nothing to Unity.
                    case RewardBean.PAUSE: //不处理
                    default:
                        break;

                }
            }
        });

    }

}
