/*
 * Shows the Morse screen without ads, choosing the camera2 fragment or the older camera fragment
 * by CustomApplication.useCamera2().
 */
package com.brarofen.led.flash.light.pages.morse;

import android.os.Bundle;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.pages.DefaultBannerAdActivity;

public class MorseActivity extends DefaultBannerAdActivity {
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CustomApplication.useCamera2()) {
            // Only on a fresh start: after recreation the fragment manager restores the fragment
            // already added, and adding another would stack two.
            if (savedInstanceState == null) {
                Camera2MorseFragment fragment = new Camera2MorseFragment();
                getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "Camera2MorseFragment")
                        .commit();
            }
        } else if (savedInstanceState == null) {
            FlashLightMorseFragment fragment = new FlashLightMorseFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment, "FlashLightMorseFragment")
                    .commit();
        }
    }
}
