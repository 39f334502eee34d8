/*
 * Fallback light that uses the screen instead of a flash unit: ScreenLight lights screenV and
 * adjusts brightness through ScreenBrightness. The light starts off, because flashOn is cleared
 * when the view is created; after that it is restarted on resume if it was on at the last pause.
 */
package com.brarofen.led.flash.light.pages.main;

import android.os.Bundle;
import android.view.View;

import app.ScreenBrightness;
import app.torch.ScreenLight;
import app.torch.TorchController;

public class ScreenLightFragment extends BaseLightFragment {
    ScreenLight screenLightController = new ScreenLight();
    ScreenBrightness screenBrightness;

    @Override
    protected TorchController getLightSource() {
        return screenLightController;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The brightness helper is made once per fragment instance, but the view is rebound each
        // time it is recreated.
        if (screenBrightness == null) {
            screenBrightness = new ScreenBrightness(getActivity());
            screenLightController.setBrightnessControl(screenBrightness);
        }
        screenLightController.setView(screenV);
        // Set after super.onViewCreated, so the base default of true never reaches the first
        // onResume and the screen does not light up by itself.
        flashOn = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flashOn) {
            startFlash();
        }
    }

    @Override
    public void onDestroy() {
        stopFlash();
        super.onDestroy();
    }
}
