/*
 * Hosts the Unity player in an Android activity and passes lifecycle, focus, memory, configuration
 * and input events on to it. onCreate builds the layout, hands the banner container to AdManager
 * and starts analytics. The public methods loadRewardAd, showBanner, hideBanner,
 * showInterstitialAD and startTimer route to AdManager or to a Handler-driven countdown. The
 * countdown reports each remaining second to Unity's StartSceneController and signals it when time
 * runs out. isContinue links onStop to onResume, so returning to the game shows an interstitial.
 */
package com.lorritro.arrowmaster;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.game.analytics.AnalyticsManager;
import com.lorritro.arrowmaster.utils.TimeUtils;
import com.module.yixin.AdManager;
import com.module.yixin.RewardBean;
import com.unity3d.player.UnityPlayer;

/**
 * Unity主activity, 处理Unity生命周期
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Message code for a countdown tick; startTimer and onDestroy remove pending ticks by this
     * code.
     */
    private static final int TIMER_WHAT = 1;
    private static final long TIMER_DELAY = 1000;

    protected UnityPlayer mUnityPlayer;
    /**
     * Source of the latest reward request, starting at RewardBean.INIT; AdManager keeps its own
     * copy, and that copy decides the reward.
     */
    private String from = RewardBean.INIT;

    private static final String TAG = "RewardVideoActivity";

    private RelativeLayout rootRl;
    private RelativeLayout bannerRl;

    /**
     * Set true in onStop and never cleared, so every onResume after the first stop shows an
     * interstitial; the resume right after onCreate does not.
     */
    private boolean isContinue;
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(R.layout.activity_unity);
        rootRl = findViewById(R.id.root);
        bannerRl = findViewById(R.id.banner_ll);
        initBannerLayout();
        rootRl.addView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // AdManager keeps this activity and bannerRl, so it is started only after the banner
        // container has been sized.
        initAdSdk();
        AnalyticsManager.init(this);
    }

    //初始化SDK
    private void initAdSdk() {
        AdManager.getInstance().init(this, bannerRl);
    }


    private void initBannerLayout() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner spans 70% of the screen width, truncated to an int; on a 1080-pixel-wide
        // screen that is 756 pixels, pinned bottom centre.
        int bannerWidth = (int) (width * 0.7);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(bannerWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerRl.setLayoutParams(layoutParams);
    }

    /**
     * 请求权限结果回调
     * @param requestCode 请求码
     * @param permissions 权限列表
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 1024 is the request code AdManager uses for its permission request, so only that
            // result is forwarded; other codes are ignored.
            case 1024:
                AdManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Replace the stored intent with the newly received one.
        setIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        destroyVideo();
        mUnityPlayer.quit();
        // Drops any queued countdown tick so handleMessage does not run after Unity has quit.
        handler.removeMessages(TIMER_WHAT);
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        if (isContinue) {
            showInterstitialAD();
        }
    }

    // Start Unity
    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection for ACTION_MULTIPLE key events.
    private long lastBackPressTime;
    /**
     * ACTION_MULTIPLE events go straight to Unity. For Back, a press more than 2000 ms after the
     * last one only shows a toast, and a second press within 2 s finishes. lastBackPressTime
     * starts at 0, so the first press always shows the toast. Both paths still call super, so
     * onKeyDown and onKeyUp still pass Back to Unity.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        //如何使用物理返回键退出游戏
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, "再次点击退出游戏", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
    /*API12*/ public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

    private int weapon_index = -1;
    /**
     * Saves the source and weapon index here, then lets AdManager either play a ready video or
     * load one that plays once loaded.
     */
    public void loadRewardAd(String from, int weapon_index) {
        this.weapon_index = weapon_index;
        this.from = from;
        AdManager.getInstance().showReward(this, this.from, this.weapon_index);
    }

    public void unityCallback(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showBanner(){
        // Posted to the UI thread because the banner ad is placed into bannerRl, which is a view.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().showBanner(UnityPlayerActivity.this, bannerRl);
            }
        });
    }

    public void hideBanner(){
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().hideBanner(bannerRl);
            }
        });
    }

    public void showInterstitialAD(){
        // Unlike the banner methods, this runs on the caller's thread; onResume calls it on the UI
        // thread.
        AdManager.getInstance().showInterstitialAD(this);
    }

    private void destroyVideo() {
    }

    /**
     * Countdown length in seconds, 10 * 60 = 600; startTimer does not reset it, so a restarted
     * countdown continues from the last value.
     */
    private int time = 10 * 60;
    public void startTimer() {
        // Removing the queued tick first keeps repeated calls from running two countdown chains at
        // once.
        handler.removeMessages(TIMER_WHAT);
        handler.sendEmptyMessageDelayed(TIMER_WHAT, TIMER_DELAY);
    }

    /**
     * Created without a Looper, so it is bound to the thread that constructs the activity, and
     * every tick runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER_WHAT:
                    // Trace: starting from 600, the first tick after about one second sends 599.
                    // After 600 ticks, time reaches 0, is reset to 600 and timeFinish is sent
                    // instead of an update, and no further tick is queued.
                    time -= 1;
                    if (time <= 0) {
                        handler.removeMessages(TIMER_WHAT);
                        time = 10 * 60;
                        timerFinish();
                    } else {
                        handler.sendEmptyMessageDelayed(TIMER_WHAT, TIMER_DELAY);
                        updateTime(time);
                    }
                    break;
            }
        }
    };

    private void updateTime(int time) {
        // TimeUtils.formatTime turns the remaining seconds into the string that
        // StartSceneController.updateTime receives.
        UnityPlayer.UnitySendMessage("StartSceneController", "updateTime", TimeUtils.formatTime(time));
    }

    private void timerFinish() {
        UnityPlayer.UnitySendMessage("StartSceneController", "timeFinish", "");
    }


    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
        isContinue = true;
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Low Memory Unity
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed to Unity; lower trim levels are handled by
        // super alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Notify Unity of the configuration change.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }
}
