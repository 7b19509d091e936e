/*
 * Stand-in for Millennial Media's interstitial (not served here). It contacts nothing: fetch
 * completes at once, and display() opens a plain "Ad" dialog.
 */
package com.millennialmedia.android;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class MMInterstitial implements MMAd {
    private final Context context;
    private RequestListener listener;
    private String apid;

    public MMInterstitial(Context context) {
        this.context = context;
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setMMRequest(MMRequest request) {}

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        if (listener != null) listener.requestCompleted(this);
    }

    public boolean display() {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText("Ad " + apid);
        dialog.setContentView(text);
        dialog.show();
        return true;
    }
}
