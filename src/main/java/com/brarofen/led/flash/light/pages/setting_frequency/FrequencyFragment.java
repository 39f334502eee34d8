/*
 * Shared base for the flashing-light page. It keeps a frequency index from 0 to 3, rotates the
 * icon to match and runs a BlinkTimer at that index's interval on a torch the subclass supplies.
 * Subclasses open their camera and then call applyFrequency, and stopFlashing stops the timer. The
 * index is loaded from PrefsStore in onResume and saved in onPause. The three buttons cycle the
 * speed, open the Morse page or finish the activity.
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment;
import com.brarofen.led.flash.light.pages.morse.MorseActivity;
import com.roky.flashlight.R;

import app.EventLogger;
import app.PrefsStore;
import app.torch.BlinkTimer;
import app.torch.MorseTimer;
import app.torch.TorchController;
import commonlib.ads.AdShowListener;
import commonlib.ads.InterstitialManager;
import commonlib.rate.RatePrompt;
import commonlib.util.PermissionUtils;

abstract public class FrequencyFragment extends DefaultBannerAdFragment {
	@BindView(R.id.frequencyIv) ImageView frequencyIv;
	/**
	 * Created on the thread that constructs the fragment, and given to both timers to post on.
	 */
	protected Handler handler = new Handler();

	protected BlinkTimer blinkTimer = new BlinkTimer();
	protected MorseTimer morseTimer = new MorseTimer();

	protected int frequencyIndex = 0;
	/**
	 * The camera2 subclass reads this in onResume; nothing in this class changes it.
	 */
	protected boolean active = true;

	void rotateIcon() {
		// Index 0 to 3 maps to 0, 90, 180 or 270 degrees.
		frequencyIv.setRotation(frequencyIndex * 90);
	}

	protected void applyFrequency() {
		rotateIcon();
		// Torch and handler are set again on every call, so the timers always drive the subclass's
		// current controller.
		blinkTimer.setTorch(getController());
		blinkTimer.setHandler(handler);
		morseTimer.setTorch(getController());
		morseTimer.setHandler(handler);

		EventLogger.logFlashOpen(frequencyIndex);
		blinkTimer.start(BlinkTimer.intervalFor(frequencyIndex));
	}

	protected abstract TorchController getController();

	public void stopFlashing() {
		EventLogger.logFlashClose(frequencyIndex);
		blinkTimer.stop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_setting_fragment, container, false);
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
		frequencyIndex = PrefsStore.getInstance().getFlashingSpeed();
	}

	@Override
	public void onPause() {
		PrefsStore.getInstance().setFlashingSpeed(frequencyIndex);
		super.onPause();
	}

	@OnClick({R.id.frequencyIv, R.id.morseTv, R.id.backIv})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.frequencyIv:
				cycleFrequency();
				break;
			case R.id.morseTv:
				openMorse();
				break;
			case R.id.backIv:
				getActivity().finish();
				break;
		}
	}

	void openMorse() {
		EventLogger.logMorsePageOpen();
		if (!PermissionUtils.hasCameraPermission(getActivity())) {
			showToastResId(R.string.camera_permission_denied_message);
		} else {
			// Users who removed ads go straight to Morse; others first get an interstitial
			// request, and Morse opens whether or not the ad showed.
			if (RatePrompt.getExistingInstance().isAdBlockRemoved()) {
				stopFlashing();
				startActivity(new Intent(getActivity(), MorseActivity.class));
			} else {
				InterstitialManager.getInstance().requestShow(new AdShowListener.ShowCallback() {
					@Override
					public void onResult(boolean showed) {
						stopFlashing();
						startActivity(new Intent(getActivity(), MorseActivity.class));
					}
				});
			}
		}
	}

	void cycleFrequency() {
		frequencyIndex++;
		// Animates to 90 times the new index before wrapping, so going from 3 to 4 targets 360
		// degrees; the index then resets to 0, and rotateIcon sets the rotation from that value.
		frequencyIv.animate().rotation(90 * frequencyIndex);
		if (frequencyIndex == 4) frequencyIndex = 0;
		// The running timer is stopped before applyFrequency starts it at the new interval.
		blinkTimer.stop();
		applyFrequency();
	}

}
