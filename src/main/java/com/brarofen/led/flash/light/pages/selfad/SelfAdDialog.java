/*
 * Builds a non-cancelable dialog that shows one rectangle ad sized to the screen, and reacts to
 * that ad's events. The constructor inflates the layout, binds the views, wires the close button,
 * creates and loads the ad and builds the dialog; showDialog then displays it. A click on the ad
 * logs it, dismisses the dialog and finishes the host activity. A close-button tap dismisses the
 * dialog and passes the click to the caller's listener.
 */
package com.brarofen.led.flash.light.pages.selfad;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roky.flashlight.R;
import com.simplead.AdType;
import com.simplead.BannerAD;
import com.simplead.BannerADListener;

import app.EventLogger;
import commonlib.util.ScaleUtils;

public class SelfAdDialog implements BannerADListener {
	Activity activity;
	AlertDialog dialog;
	@BindView(R.id.closeIv) View closeIv;
	@BindView(R.id.selfAdFl) FrameLayout selfAdFl;

	public SelfAdDialog(Activity activity, View.OnClickListener listener) {
		this.activity = activity;
		View content = LayoutInflater.from(activity).inflate(R.layout.self_ad_dialog, null, false);
		ButterKnife.bind(this, content);
		// The lambda reads the dialog field at click time, so the dialog can be built after this
		// listener is set.
		closeIv.setOnClickListener(v -> {
			dialog.dismiss();
			listener.onClick(v);
		});
		BannerAD ad = new BannerAD(content.getContext(), AdType.RECTANGLE);
		ad.setBannerADListener(this);
		DisplayMetrics displayMetrics = content.getContext().getResources().getDisplayMetrics();
		// Passes an 800 by 1040 box and limits of 70% of the screen; for example, a 1080 by 1920
		// screen gives limits of 756 by 1344.
		float[] widthHeight = ScaleUtils.fitSize(800, 1040, displayMetrics.widthPixels * 0.7f, displayMetrics
				.heightPixels * 0.7f);
		ad.setAdSize((int) widthHeight[0], (int) widthHeight[1]);
		selfAdFl.addView(ad);
		ad.loadAd();
		dialog = new AlertDialog.Builder(activity, R.style.SelfDialog)
				.setCancelable(false)
				.create();
		dialog.setView(content);
	}

	public AlertDialog showDialog() {
		dialog.show();
		return dialog;
	}

	@Override
	public void onAdShown(String appId) {
		EventLogger.logAds(appId);
	}

	@Override
	public void onAdDismissed() {

	}

	@Override
	public void onAdClicked(String appId) {
		EventLogger.logEarn(appId);
		dialog.dismiss();
		activity.finish();
	}
}
