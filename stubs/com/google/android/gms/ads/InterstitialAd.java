/*
 * Stand-in for the ad service's full-screen ad (the ad SDK is not served here, and no ad server is
 * reached). loadAd loads at once; a() says loaded, b() loading (never, as loading ends at once);
 * c() shows: there is nothing to show, so it clears loaded and tells the listener that the ad
 * closed (c()).
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean a() {
        return loaded;
    }

    public boolean b() {
        return false;
    }

    public void c() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.c();
    }
}
