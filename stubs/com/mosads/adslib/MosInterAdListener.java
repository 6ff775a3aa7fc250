// Stand-in for the ad SDK's interstitial listener, which can't be had here.
package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

public interface MosInterAdListener {

    void onADError(AdError error);

    void onADShow();

    void onADClose();

    void onADClick();
}
