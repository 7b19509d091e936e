/*
 * Stand-in for Millennial Media's banner view (not served here). It contacts nothing: getAd
 * reports a completed request to the listener on the main thread, and the view shows a plain
 * "Ad" placeholder.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MMAdView extends TextView implements MMAd {
    private RequestListener listener;

    public MMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setApid(String apid) {
        setText("Ad " + apid);
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void getAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.requestCompleted(MMAdView.this);
            }
        });
    }
}
