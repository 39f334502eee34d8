/*
 * Acts as a torch by showing a view and raising the screen brightness to full, then by hiding the
 * view and restoring the brightness and mode captured when it was shown. setTorch drives show and
 * hide only once a brightness control is set, and a view must also be set first. fadeIn raises the
 * brightness gradually instead.
 */
package app.torch;

import app.EventLogger;
import app.ScreenBrightness;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * virtual torch by adjusting screen brightness
 */
public class ScreenLight implements TorchController{

    View view;
    ScreenBrightness brightnessControl;

    ObjectAnimator brightnessAnimator;
    boolean torchOn = false;

    public void show(){
        EventLogger.logScreenLightOpen();
        view.setVisibility(View.VISIBLE);
        brightnessControl.captureSettings();
        brightnessControl.setBrightness(255);
    }

    public void hide(){
        EventLogger.logScreenLightClose();
        view.setVisibility(View.GONE);
        brightnessControl.restoreSettings();
    }

    public void fadeIn(long durationMs){
        if(brightnessAnimator !=null && brightnessAnimator.isRunning()){
            brightnessAnimator.cancel();
        }
        view.setVisibility(View.VISIBLE);
        brightnessControl.captureSettings();
        // ObjectAnimator calls setBrightness on the control at each step, from the current level
        // to 255 over durationMs. If the read failed, it starts from -1, which the window raises
        // to its lowest level.
        brightnessAnimator =ObjectAnimator.ofInt(brightnessControl, "brightness", brightnessControl.readBrightness(), 255)
                .setDuration(durationMs);
        brightnessAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator ani) {
                // Only a cancel restores the captured settings; a fade that completes stays at
                // full brightness.
                brightnessControl.restoreSettings();
            }
        });
        brightnessAnimator.start();
    }

    public void setBrightnessControl(ScreenBrightness brightnessControl){
        this.brightnessControl=brightnessControl;
    }

    public void setView(View view){
        this.view=view;
    }

    @Override
    public void toggle() {
        setTorch(!torchOn);
    }

    @Override
    public void setTorch(boolean on) {
        torchOn = on;
        if(brightnessControl != null){
            if(torchOn) show();
            else hide();
        }
    }

    @Override
    public boolean isTorchOn() {
        return torchOn;
    }
}
