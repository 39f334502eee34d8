/*
 * Stateless shared callback for the interstitial requested when the light is switched off; it only
 * passes the result to BaseLightFragment, so a shown ad sets the session flag that MainActivity
 * checks on back.
 */
package com.brarofen.led.flash.light.pages.main;

import commonlib.ads.AdShowListener;

final class StaticFlashCallback implements AdShowListener.ShowCallback {

    private static final StaticFlashCallback instance = new StaticFlashCallback();

    private StaticFlashCallback() {
    }

    public static AdShowListener.ShowCallback getInstance() {
        return instance;
    }

    @Override
    public void onResult(boolean adShown) {
        BaseLightFragment.recordInterstitialShown(adShown);
    }
}
