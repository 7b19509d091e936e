/* Stand-in for Google Mobile Ads' AdListener (not served here): the callbacks a request reports to. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(int errorCode) {}
}
