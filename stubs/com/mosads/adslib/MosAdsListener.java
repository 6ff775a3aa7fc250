// Stand-in for the ad SDK's init listener, which can't be had here.
package com.mosads.adslib;

public interface MosAdsListener {

    void onFail(MosError err);

    void onSuccess();
}
