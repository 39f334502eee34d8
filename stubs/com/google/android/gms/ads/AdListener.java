/*
 * Stand-in for the ad service's listener (the ad SDK is not served here). Its callbacks are empty,
 * as a listener base's are.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
