/*
 * Hosts the frequency page with its banner ad turned off, and adds either the camera2 fragment or
 * the legacy Camera fragment depending on CustomApplication.useCamera2().
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import android.os.Bundle;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.pages.DefaultBannerAdActivity;

public class FrequencyActivity extends DefaultBannerAdActivity {
	@Override
	protected boolean isAdEnabled() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds the fragment only on a fresh start; after recreation the fragment manager restores
		// the existing one under the same tag.
		if (null == savedInstanceState) {
			if (CustomApplication.useCamera2()) {
				getFragmentManager().beginTransaction().add(android.R.id.content, new Camera2FrequencyFragment(),
						"FrequencyFragment").commit();
			} else {
				getFragmentManager().beginTransaction().add(android.R.id.content, new FrequencyCameraFragment(),
						"FrequencyFragment").commit();
			}
		}
	}

}
