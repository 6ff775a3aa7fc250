// Stand-in for the ad SDK's banner listener, which can't be had here.
package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

public interface MosBannerADListener {

    void onNoAD(AdError error);

    void onADReceiv();
}
