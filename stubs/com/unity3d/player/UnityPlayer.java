// Stand-in for the Unity engine's player view, which can't be had here. It is a plain coloured
// view that logs each call under the tag "Unity"; UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "Unity";

    public UnityPlayer(Activity activity) {
        super(activity);
        // The game's view fills the space it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(30, 60, 90));
        setFocusable(true);
        setFocusableInTouchMode(true);
        Log.d(TAG, "UnityPlayer created");
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        Log.d(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
    }

    public void start() {
        Log.d(TAG, "start");
    }

    public void resume() {
        Log.d(TAG, "resume");
    }

    public void pause() {
        Log.d(TAG, "pause");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }

    public void quit() {
        Log.d(TAG, "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "windowFocusChanged " + hasFocus);
    }

    public void lowMemory() {
        Log.d(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration newConfig) {
        Log.d(TAG, "configurationChanged " + newConfig);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.d(TAG, "injectEvent " + event);
        return true;
    }
}
