package com.obvatra.AquariumMax;

import android.os.Handler;
import android.os.Looper;

import com.millennialmedia.android.MMAdView;

/**
 * Refreshes the Millennial banner every minute while its screen is shown; the screen's onPause
 * stops it and onResume starts it again.
 */
public class RefreshHandler extends Handler {

	static final long REFRESH_MS = 60000;

	private final MMAdView adView;

	private final Runnable refresh = new Runnable() {
		public void run() {
			adView.getAd();
			postDelayed(this, REFRESH_MS);
		}
	};

	public RefreshHandler(MMAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	public void onPause() {
		removeCallbacks(refresh);
	}

	public void onResume() {
		removeCallbacks(refresh);
		postDelayed(refresh, REFRESH_MS);
	}
}
