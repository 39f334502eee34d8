/*
 * Entry screen that picks the light page. Without a flash unit it shows ScreenLightFragment;
 * otherwise it shows Camera2LightFragment when CustomApplication.useCamera2() allows it, or else
 * NormalLightFragment. Each page is added under a tag, so an existing one is reused when the
 * activity is recreated. A fresh launch with a flash resets the session's rate-prompt and ad
 * flags. Back presses first try the rate prompt, then possibly a self ad, and only then go back as
 * usual.
 */
package com.brarofen.led.flash.light.pages.main;

import android.os.Bundle;
import android.view.View;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.pages.DefaultBannerAdActivity;
import com.brarofen.led.flash.light.pages.selfad.AdFlags;
import com.brarofen.led.flash.light.pages.selfad.SelfAdHelper;
import com.roky.flashlight.R;
import commonlib.ads.CountryCheck;
import commonlib.rate.RatePrompt;
import commonlib.util.CameraUtils;

public class MainActivity extends DefaultBannerAdActivity {
    ScreenLightFragment screenLightFragment;
    NormalLightFragment normalLightFragment;

    @Override
    protected boolean isAdEnabled() {
        // Turns off the activity's own banner; the light pages extend DefaultBannerAdFragment.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!CameraUtils.hasFlash(getApplicationContext())) {
            showToastResId(R.string.device_not_support_flash_light);
            // The tag lookup keeps a recreated activity from stacking a second page over the one
            // the FragmentManager restored.
            if (getFragmentManager().findFragmentByTag("ScreenLightFragment") == null) {
                screenLightFragment = new ScreenLightFragment();
                getFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, screenLightFragment, "ScreenLightFragment")
                    .commit();
            }
        } else {
            if (CustomApplication.useCamera2()) {
                if (getFragmentManager().findFragmentByTag("Camera2LightFragment") == null) {
                    Camera2LightFragment camera2Fragment = new Camera2LightFragment();
                    getFragmentManager()
                        .beginTransaction()
                        .add(android.R.id.content, camera2Fragment, "Camera2LightFragment")
                        .commit();
                }
            } else {
                if (getFragmentManager().findFragmentByTag("NormalLightFragment") == null) {
                    normalLightFragment = new NormalLightFragment();
                    getFragmentManager()
                        .beginTransaction()
                        .replace(android.R.id.content, normalLightFragment, "NormalLightFragment")
                        .commit();
                }
            }
            // Only on a fresh start, not on recreation after a config change, and only in the
            // branch with a flash, so the session flags survive rotation.
            if (savedInstanceState == null) {
                RatePrompt ratePrompt = RatePrompt.getExistingInstance();
                // Reset rate prompt and ad state
                ratePrompt.setDialogShown(false);
                ratePrompt.setRated(false);
                AdFlags.setSuppressed(false);
                AdFlags.setInterstitialShown(false);
            }
        }
    }

    @Override
    public void onBackPressed() {

        RatePrompt ratePrompt = RatePrompt.getExistingInstance();
        // onLaunch may decide not to show the dialog, so isDialogShown is checked again after it.
        if (!ratePrompt.isRated() && !ratePrompt.isDialogShown()) {
            ratePrompt.onLaunch(this);
            if (ratePrompt.isDialogShown()) {
                return; // rate dialog shown, don't show self-ad
            }
        }

        int launchCount = ratePrompt.getLaunchCount();
        boolean dialogShown = ratePrompt.isDialogShown();
        boolean interstitialShown = AdFlags.isInterstitialShown();
        boolean adSuppressed = AdFlags.isSuppressed();
        boolean adFeatureEnabled = !CountryCheck.isTargetRegion();

        // For example, launchCount 3, no rate dialog, no interstitial this session, not suppressed
        // and outside the target region shows the self ad; launchCount 1 goes straight back.
        boolean showSelfAd = launchCount > 1
                && !dialogShown
                && !interstitialShown
                && !adSuppressed
                && adFeatureEnabled;

        if (showSelfAd) {
            // Given to the self ad so that a tap on it can finish the deferred back press with the
            // activity's default handling, skipping this override.
            final View.OnClickListener callback = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.super.onBackPressed();
                }
            };

            boolean adShown = SelfAdHelper.showSelfAd(this, callback);
            if (adShown) {
                AdFlags.setSuppressed(true); // Don't show another ad when user taps back again
            } else {
                // If the self ad could not be shown, the back press goes through at once.
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
