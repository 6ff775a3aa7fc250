// Stand-in for the ad SDK's interstitial, which can't be had here: show is shown, then closed.
package com.mosads.adslib;

import android.app.Activity;
import android.util.Log;

public class MosInterstitialAD {

    private final MosInterAdListener listener;

    public MosInterstitialAD(Activity activity, MosInterAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.d("MosAds", "interstitial shown");
        listener.onADShow();
        listener.onADClose();
    }
}
