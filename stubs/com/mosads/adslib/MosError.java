// Stand-in for the ad SDK's init error, which can't be had here: an error code and message, as the
// ad network's AdError holds them.
package com.mosads.adslib;

import com.qq.e.comm.util.AdError;

public class MosError extends AdError {

    public MosError(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }
}
