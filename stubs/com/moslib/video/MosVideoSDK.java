// Stand-in for the ad SDK's video module, which can't be had here: init only logs.
package com.moslib.video;

import android.app.Application;
import android.util.Log;

import com.mosads.adslib.MosVideoParam;

public class MosVideoSDK {

    public static void init(MosVideoParam param, Application application, boolean enabled) {
        Log.d("MosAds", "MosVideoSDK init " + application.getPackageName() + " " + enabled);
    }
}
