/*
 * Drives UnityPlayerActivity under Robolectric and checks it by reading the Android log that the
 * Unity, MosAds and TalkingData classes write, along with toasts, views and permission requests.
 * Each test first puts in a new AdManager singleton, launches a fresh activity through setup, then
 * calls activity methods or lifecycle steps on the kept controller. ShadowLog.clear() before an
 * action narrows the log to that action's effects. Countdown tests advance the main looper's
 * clock, while the back-key test must sleep in real time.
 */
package com.lorritro.arrowmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorritro.arrowmaster.utils.TimeUtils;
import com.module.yixin.AdManager;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * The three permissions launch is expected to request, in this order; they are also granted up
     * front to check the path where nothing is asked.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    /** AdManager lives as long as the process: each test gets a new one, as a new process would. */
    @Before
    public void newAdManager() throws Exception {
        // The constructor and field are reached by reflection; set(null, …) works because
        // mInstance is static, and renaming either member makes every test fail here with a
        // reflection exception.
        Constructor<AdManager> constructor = AdManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = AdManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    private void launch() {
        // setup() runs create, start, postCreate and resume and makes the activity visible, so the
        // permission request and ad init have happened when this returns.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /** Answers the permission dialog that the launch opened, as a user does. */
    private void answerPermissions(int result) {
        // Needs a request made during launch; when the permissions were already held there is none
        // and this returns null.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only a grant is also recorded in the application, so later permission checks agree with
        // the answer; a denial is reported through the callback alone.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached the game, as the Unity stand-in logs it. */
    private static List<String> sentToGame() {
        // Keeps just the game messages and strips the prefix, leaving text such as
        // "StartSceneController.getCoin()".
        List<String> sent = new ArrayList<>();
        for (String message : log("Unity")) {
            if (message.startsWith("UnitySendMessage ")) {
                sent.add(message.substring("UnitySendMessage ".length()));
            }
        }
        return sent;
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs each task that falls due, so a one-second
        // repeating tick runs once per second advanced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsGameBannerAreaAndAsksForPermissions() {
        launch();
        RelativeLayout root = activity.findViewById(R.id.root);
        assertTrue(root.getChildAt(0) instanceof UnityPlayer);
        assertTrue(root.getChildAt(0).isFocused());

        RelativeLayout.LayoutParams banner = (RelativeLayout.LayoutParams) activity.findViewById(R.id.banner_ll).getLayoutParams();
        // The banner area is 70% of the screen width, cast down: a 1000-pixel-wide screen gives
        // 700.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7), banner.width);
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, banner.getRules()[RelativeLayout.CENTER_HORIZONTAL]);

        // MosAdsTool.init here always calls onSuccess, so this entry appears on every launch.
        assertTrue(log(AdManager.TAG).contains("MosAdsTool onSuccess:"));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The denial test sends code 7 to show that the result callback ignores answers with any
        // other code.
        assertEquals(1024, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void startRegistersAnonymousAnalyticsAccount() {
        launch();
        // Read from the same preferences that launch filled, so it equals the id the activity
        // registered.
        String deviceId = TalkingDataGA.getDeviceId(activity);
        assertEquals(Arrays.asList("init appId=YOUR_TALKINGDATA_APP_ID channel=haoyou", "setAccount " + deviceId,
                "setAccountType " + deviceId + " ANONYMOUS"), log("TalkingData"));
    }

    @Test
    public void grantedPermissionsStartVideoSdkAndPreloadRewardVideo() {
        launch();
        ShadowLog.clear();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(log("MosAds").contains("MosVideoSDK init com.lorritro.arrowmaster true"));
        assertTrue(log(AdManager.TAG).contains("onADLoad"));

        // An empty answer counts as all granted.
        ShadowLog.clear();
        // Empty arrays hold no denial, so this still preloads a video.
        activity.onRequestPermissionsResult(1024, new String[0], new int[0]);
        assertTrue(log(AdManager.TAG).contains("onADLoad"));
    }

    @Test
    public void permissionsHeldBeforeLaunchPreloadWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        launch();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(log(AdManager.TAG).contains("onADLoad"));
    }

    @Test
    public void deniedOrOtherRequestPreloadsNothing() {
        launch();
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertTrue(log(AdManager.TAG).contains("MosAdsTool permissionFail:"));
        assertFalse(log(AdManager.TAG).contains("onADLoad"));

        ShadowLog.clear();
        // new int[3] holds zeros, which equal PERMISSION_GRANTED, so only the wrong request code
        // accounts for nothing being logged.
        activity.onRequestPermissionsResult(7, PERMISSIONS, new int[3]);
        assertEquals(Collections.emptyList(), log(AdManager.TAG));
    }

    @Test
    public void rewardVideoSendsRewardOnCloseAndPreloadsNext() {
        launch();
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        ShadowLog.clear();
        // The granted answer already preloaded one video, so this shows without loading: show
        // reports show, reward and close, then the activity loads the next; the 3 is passed on as
        // the argument.
        activity.loadRewardAd("shop_weapon", 3);
        assertEquals(Arrays.asList("WeaponItemController.buyCallback(3)"), sentToGame());
        assertEquals(Arrays.asList("onADShow", "onReward", "onADClose", "onADLoad"), log(AdManager.TAG));
    }

    @Test
    public void eachRewardKeyReachesItsGameObject() {
        launch();
        String[][] rewards = {
                {"revive", "LevelPlayingScenePlayerGenerator.generatePlayer()"},
                {"revive_weapon", "PlayingSceneController.generatePlayer()"},
                {"item_power", "VideoAdsShopPackageItemController.RewardProp(item_power)"},
                {"item_health", "VideoAdsShopPackageItemController.RewardProp(item_health)"},
                {"item_shield", "VideoAdsShopPackageItemController.RewardProp(item_shield)"},
                {"gift", "StartSceneController.getCoin()"},
        };
        for (String[] reward : rewards) {
            ShadowLog.clear();
            // With no permission answer in this test, calls may load before showing; only the game
            // message is compared, and the -1 appears in none of them.
            activity.loadRewardAd(reward[0], -1);
            assertEquals(reward[0], Arrays.asList(reward[1]), sentToGame());
        }
        // These keys still play a video to its close but send nothing to the game.
        for (String key : new String[]{"pause", "unknown"}) {
            ShadowLog.clear();
            activity.loadRewardAd(key, -1);
            assertTrue(log(AdManager.TAG).contains("onADClose"));
            assertEquals(key, Collections.emptyList(), sentToGame());
        }
    }

    @Test
    public void rewardWithNoVideoReadyLoadsAndShowsOne() {
        launch();
        ShadowLog.clear();
        // Nothing is preloaded without a permission answer, so the activity loads first; the
        // leading onADLoad is that load and the trailing one the preload for the next.
        activity.loadRewardAd("gift", -1);
        assertEquals(Arrays.asList("onADLoad", "onADShow", "onReward", "onADClose", "onADLoad"), log(AdManager.TAG));
        assertEquals(Arrays.asList("StartSceneController.getCoin()"), sentToGame());
    }

    @Test
    public void bannerShowsInBannerAreaAndHides() {
        launch();
        RelativeLayout bannerArea = activity.findViewById(R.id.banner_ll);
        // Hiding before any show leaves the area empty, since the banner view is only added on
        // show.
        activity.hideBanner();
        assertEquals(0, bannerArea.getChildCount());

        activity.showBanner();
        assertEquals(1, bannerArea.getChildCount());
        View banner = bannerArea.getChildAt(0);
        assertEquals("AD", ((TextView) banner).getText().toString());
        assertEquals(View.VISIBLE, banner.getVisibility());

        activity.hideBanner();
        // Hide only makes the view GONE; it stays in the container.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsOnRequestAndOnReturnNotOnFirstLaunch() {
        launch();
        assertFalse(log(AdManager.TAG).contains(" onADShow  !!"));

        activity.showInterstitialAD();
        assertTrue(log(AdManager.TAG).contains(" onADShow  !!"));

        ShadowLog.clear();
        // Coming back from the background through restart shows an interstitial, unlike the first
        // launch.
        controller.pause().stop().restart().start().resume();
        assertTrue(log(AdManager.TAG).contains(" onADShow  !!"));
    }

    @Test
    public void countdownTicksEverySecondAndFinishesAtZero() {
        launch();
        activity.startTimer();
        // The first tick after one second sends 09:59, so the count starts at 600 and sends the
        // value after each decrement.
        idleFor(1);
        assertEquals(Arrays.asList("StartSceneController.updateTime(09:59)"), sentToGame());
        // A second start while running does not restart: the next tick sends 09:58, not 09:59.
        activity.startTimer();
        idleFor(1);
        assertEquals(Arrays.asList("StartSceneController.updateTime(09:59)", "StartSceneController.updateTime(09:58)"), sentToGame());

        ShadowLog.clear();
        idleFor(600);
        List<String> sent = sentToGame();
        // After two ticks 598 seconds remain: ticks send 09:57 down to 00:01, 597 updates at
        // indices 0 to 596, then reaching zero sends timeFinish at 597; the last two seconds send
        // nothing.
        assertEquals(598, sent.size());
        assertEquals("StartSceneController.updateTime(00:01)", sent.get(596));
        assertEquals("StartSceneController.timeFinish()", sent.get(597));
        assertEquals("10:00", TimeUtils.formatTime(600));

        ShadowLog.clear();
        // Once finished, a new start counts from 600 again.
        activity.startTimer();
        idleFor(1);
        assertEquals(Arrays.asList("StartSceneController.updateTime(09:59)"), sentToGame());
    }

    @Test
    public void destroyStopsCountdown() {
        launch();
        activity.startTimer();
        controller.pause().stop().destroy();
        ShadowLog.clear();
        // After destroy, two seconds of clock send nothing, so no tick remains scheduled.
        idleFor(2);
        assertEquals(Collections.emptyList(), sentToGame());
    }

    @Test
    public void backTwiceWithinTwoSecondsQuits() throws InterruptedException {
        launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再次点击退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The activity reads the wall clock, which Robolectric does not fake in app code.
        Thread.sleep(2100);
        // More than two seconds after the first press, this counts as a first press again: a
        // second toast, no finish.
        activity.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // Within two seconds of the previous press, so the activity finishes.
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void messageFromGameShowsToast() {
        launch();
        activity.unityCallback("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleAndInputReachTheGame() {
        launch();
        activity.onWindowFocusChanged(true);
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2));
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        activity.onTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (String message : log("Unity")) {
            calls.add(message.split(" ")[0]);
        }
        // Construction, start and resume come from setup; the three memory calls give only two
        // lowMemory entries; the five injectEvent entries come from key down, key up, the
        // multiple-key dispatch, touch and generic motion; destroy gives quit.
        assertEquals(Arrays.asList("UnityPlayer", "start", "resume", "windowFocusChanged", "lowMemory", "lowMemory",
                "configurationChanged", "injectEvent", "injectEvent", "injectEvent", "injectEvent", "injectEvent",
                "pause", "stop", "quit"), calls);
        assertTrue(log("Unity").contains("windowFocusChanged true"));
        // Entry 9 is the third injectEvent, after key down and key up, so the multiple-key event
        // reached the player as itself.
        assertTrue(log("Unity").get(9).contains("ACTION_MULTIPLE"));
    }

    @Test
    public void newIntentReplacesIntent() {
        launch();
        Intent intent = new Intent("next");
        controller.newIntent(intent);
        assertEquals(intent, activity.getIntent());
    }
}
