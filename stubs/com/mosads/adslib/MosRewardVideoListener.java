// Stand-in for the ad SDK's reward video listener, which can't be had here.
package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

public interface MosRewardVideoListener {

    void onADLoad();

    void onADShow();

    void onReward();

    void onADClick();

    void onADClose();

    void onError(AdError error);
}
