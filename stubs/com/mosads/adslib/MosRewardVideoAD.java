// Stand-in for the ad SDK's reward video, which can't be had here: a load is always filled, and a
// shown video is always watched to the end.
package com.mosads.adslib;

import android.app.Activity;
import android.util.Log;

public class MosRewardVideoAD {

    private final MosRewardVideoListener listener;
    private boolean ready;

    public MosRewardVideoAD(Activity activity, MosRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.d("MosAds", "reward video loaded");
        ready = true;
        listener.onADLoad();
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        Log.d("MosAds", "reward video shown");
        ready = false;
        listener.onADShow();
        listener.onReward();
        listener.onADClose();
    }
}
