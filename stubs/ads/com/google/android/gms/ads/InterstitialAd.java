/*
 * Stand-in for Google Mobile Ads' interstitial (not served here). It contacts nothing: a request
 * loads at once, and show() opens a plain "Ad" dialog.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText("Ad " + adUnitId);
        dialog.setContentView(text);
        dialog.show();
        loaded = false;
    }
}
