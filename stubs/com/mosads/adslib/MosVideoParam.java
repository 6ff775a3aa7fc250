// Stand-in for the ad SDK's video settings, which can't be had here: they hold nothing.
package com.mosads.adslib;

public class MosVideoParam {

    public static MosVideoParam getVideoParam() {
        return new MosVideoParam();
    }
}
