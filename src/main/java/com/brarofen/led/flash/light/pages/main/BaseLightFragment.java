/*
 * Base page for every light mode: a screen area and a toggle button whose selected state is the
 * on/off switch, plus buttons for the color screen and the frequency page. Clicks arrive through
 * onClick. toggleFlash flips the toggle, then startFlash hands the subclass's TorchController to
 * blinkTimer and starts it at an interval derived from frequency. stopFlash stops it again.
 * Subclasses override startFlash to prepare their hardware first and then call up to it. frequency
 * and the on/off state are saved on pause and restored on resume.
 */
package com.brarofen.led.flash.light.pages.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.EventLogger;
import app.PrefsStore;
import app.torch.BlinkTimer;
import app.torch.MorseTimer;
import app.torch.TorchController;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarofen.led.flash.light.pages.ColorScreenActivity;
import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment;
import com.brarofen.led.flash.light.pages.selfad.AdFlags;
import com.brarofen.led.flash.light.pages.setting_frequency.FrequencyActivity;
import com.roky.flashlight.R;
import commonlib.ads.AdShowListener;
import commonlib.ads.CountryCheck;
import commonlib.ads.InterstitialManager;
import commonlib.rate.RatePrompt;
import commonlib.util.CameraUtils;

public abstract class BaseLightFragment extends DefaultBannerAdFragment {
    @BindView(R.id.screenV) View screenV;
    @BindView(R.id.flashToggleIv) ImageView flashToggleIv;

    /**
     * Shared by both timers; created with the fragment, so it posts to the looper of the thread
     * that constructs the fragment.
     */
    protected Handler handler = new Handler();
    protected BlinkTimer blinkTimer = new BlinkTimer();
    /**
     * Gets its handler and "sos" message in onViewCreated and its torch in startFlash; only
     * blinkTimer is started in this class.
     */
    protected MorseTimer morseTimer = new MorseTimer();

    /**
     * Overwritten from PrefsStore on every resume and written back on every pause; the 1 holds
     * only until the first onResume.
     */
    protected int frequency = 1;
    /**
     * Starts true, so subclasses that check it in onResume switch the light on at the first
     * resume; it later holds the toggle state seen at the last pause.
     */
    protected boolean flashOn = true;

    protected abstract TorchController getLightSource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.flash_light_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        morseTimer.setHandler(handler);
        morseTimer.setMessage("sos");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on each resume, so a speed saved while this page was paused takes effect before the
        // next startFlash.
        frequency = PrefsStore.getInstance().getFlashingSpeed();
        flashToggleIv.setSelected(flashOn);
    }

    @Override
    public void onPause() {
        PrefsStore.getInstance().setFlashingSpeed(frequency);
        // Captured before super.onPause, while the toggle view is still bound.
        flashOn = flashToggleIv.isSelected();
        super.onPause();
    }

    @OnClick({R.id.screenV, R.id.flashToggleIv, R.id.frequencyIv, R.id.screenIv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screenV:
                toggleFlash();
                break;
            case R.id.flashToggleIv:
                toggleFlash();
                break;
            case R.id.screenIv:
                // Without ad removal, the interstitial is requested first, and its callback opens
                // the color screen whether or not an ad was shown.
                if (RatePrompt.getExistingInstance().isAdBlockRemoved()) {
                    startActivity(new Intent(getActivity(), ColorScreenActivity.class));
                } else {
                    InterstitialManager.getInstance().requestShow(new AdShowListener.ShowCallback() {
                        @Override
                        public void onResult(boolean adShown) {
                            openColorScreen(adShown);
                        }
                    });
                }
                break;
            case R.id.frequencyIv:
                openFrequencyPage();
                break;
        }
    }

    private void openColorScreen(boolean adShown) {
        startActivity(new Intent(getActivity(), ColorScreenActivity.class));
    }

    void openFrequencyPage() {
        // Without a flash unit the page only shows a toast and stays put.
        if (!CameraUtils.hasFlash(getActivity())) {
            showToastResId(R.string.device_not_support_flash_light);
            return;
        }
        // Blinking is stopped before leaving, so the timer does not keep driving the torch behind
        // the frequency page.
        stopFlash();
        startActivity(new Intent(getActivity(), FrequencyActivity.class));
    }

    protected void toggleFlash() {
        // The toggle is flipped first and then read back, so the branch below acts on the new
        // state.
        flashToggleIv.setSelected(!flashToggleIv.isSelected());
        RatePrompt ratePrompt = RatePrompt.getExistingInstance();
        if (flashToggleIv.isSelected()) {
            startFlash();
            // The rate prompt is offered on the first switch-on of a session only; marking it
            // rated stops later toggles from repeating it until MainActivity resets the flag on a
            // fresh launch.
            if (! ratePrompt.isRated() ) {
                ratePrompt.onLaunch(getActivity());
                ratePrompt.setRated(true);
            }
        } else {
            stopFlash();
            // Switching off may request an interstitial unless ads were removed or CountryCheck
            // reports the target region; the result goes to StaticFlashCallback.
            if ( !ratePrompt.isAdBlockRemoved() && ! CountryCheck.isTargetRegion() ) {
                InterstitialManager.getInstance().requestShow(StaticFlashCallback.getInstance());
            }
        }
    }

    /**
     * Torch and handler are set on every start, so the timers use whatever controller
     * getLightSource returns at that moment, such as the Camera1Torch that NormalLightFragment has
     * just given a camera.
     */
    protected void startFlash() {
        blinkTimer.setTorch(getLightSource());
        blinkTimer.setHandler(handler);

        morseTimer.setTorch(getLightSource());
        morseTimer.setHandler(handler);

        EventLogger.logFlashOpen(frequency);
        blinkTimer.start(BlinkTimer.intervalFor(frequency));
    }

    public void stopFlash() {
        EventLogger.logFlashClose(frequency);
        blinkTimer.stop();
    }

    /**
     * Only a shown ad sets the flag; false leaves any earlier true in place for the rest of the
     * session.
     */
    static void recordInterstitialShown(boolean shown) {
        if (shown) {
            AdFlags.setInterstitialShown(true);
        }
    }
}
