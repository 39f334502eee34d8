package com.brarofen.led.flash.light;

import android.app.Application;
import android.os.Build;

import app.PrefsStore;

import com.google.android.gms.ads.InterstitialAd;
import com.roky.flashlight.R;

import commonlib.ads.InterstitialAdBase;
import commonlib.ads.InterstitialManager;
import commonlib.rate.RatePrompt;

/**
 * Creates what the activities read at start: the preferences, the rate prompt with its texts and
 * the interstitial ad.
 */
public class CustomApplication extends Application {

    /**
     * camera2 needs Lollipop; older devices use the old Camera API.
     */
    public static boolean useCamera2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsStore.init(this);

        RatePrompt ratePrompt = RatePrompt.getInstance(this);
        ratePrompt.title = getString(R.string.rate_title);
        ratePrompt.messageText = getString(R.string.rate_message);
        ratePrompt.blockMessage = getString(R.string.rate_block_message);
        ratePrompt.feedbackLabel = getString(R.string.rate_label);
        ratePrompt.storeLabel = getString(R.string.rate_dismiss_label);
        ratePrompt.laterLabel = getString(R.string.rate_later_label);
        ratePrompt.noStoreText = getString(R.string.rate_no_store);
        ratePrompt.noMailText = getString(R.string.rate_no_mail);
        ratePrompt.email = getString(R.string.rate_email);

        ((InterstitialAdBase) InterstitialManager.getInstance()).attach(new InterstitialAd(this));
    }
}
