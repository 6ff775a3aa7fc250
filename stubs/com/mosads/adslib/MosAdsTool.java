// Stand-in for the ad SDK's entry point, which can't be had here: init always succeeds.
package com.mosads.adslib;

import android.app.Activity;
import android.util.Log;

public class MosAdsTool {

    public static void init(Activity activity, MosAdsListener listener) {
        Log.d("MosAds", "init " + activity.getClass().getSimpleName());
        listener.onSuccess();
    }
}
