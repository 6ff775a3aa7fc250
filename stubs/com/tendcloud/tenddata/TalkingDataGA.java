// Stand-in for the analytics SDK, which can't be had here, and its server: init keeps and logs the
// app and channel ids; the device id is made once and kept in the app's SharedPreferences.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class TalkingDataGA {

    static final String TAG = "TalkingData";
    private static String appId;
    private static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
        Log.d(TAG, "init appId=" + appId + " channel=" + channelId);
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
