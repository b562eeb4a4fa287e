// Stand-in for the old AdMob SDK's banner (no ad service here): a View that keeps its settings;
// requestFreshAd reports onFailedToReceiveAd.
package com.admob.android.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private int primaryTextColor;
    private int secondaryTextColor;
    private String keywords;
    private int requestInterval;
    private SimpleAdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setPrimaryTextColor(int color) { primaryTextColor = color; }

    public void setSecondaryTextColor(int color) { secondaryTextColor = color; }

    public void setKeywords(String keywords) { this.keywords = keywords; }

    public void setRequestInterval(int seconds) { requestInterval = seconds; }

    public void setAdListener(SimpleAdListener listener) { this.listener = listener; }

    public void requestFreshAd() {
        if (listener != null) listener.onFailedToReceiveAd(this);
    }
}
