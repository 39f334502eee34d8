/*
 * Stand-in for the ad service's listener (the ad SDK is not served here). Its callbacks are empty,
 * as a listener base's are: a() the ad was clicked, b() it was shown, c() it was closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
