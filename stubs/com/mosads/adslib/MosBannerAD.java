// Stand-in for the ad SDK's banner, which can't be had here: a plain coloured view with the word
// "AD", put into the container on show and hidden on hide.
package com.mosads.adslib;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MosBannerAD {

    private final ViewGroup container;
    private final MosBannerADListener listener;
    private final TextView banner;

    public MosBannerAD(Activity activity, ViewGroup container, MosBannerADListener listener) {
        this.container = container;
        this.listener = listener;
        banner = new TextView(activity);
        banner.setText("AD");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(255, 200, 0));
    }

    public void show() {
        Log.d("MosAds", "banner shown");
        container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onADReceiv();
    }

    public void hide() {
        Log.d("MosAds", "banner hidden");
        banner.setVisibility(View.GONE);
    }
}
