/*
 * Runs the flashing-light page through the legacy android.hardware.Camera API. applyFrequency
 * checks permission, opens a camera when the held one is not usable, hands it to a Camera1Torch
 * and lets the base class start blinking. onPause stops blinking and frees the camera only while
 * the torch is off, while onDestroy always does both. A permission grant for request code 1
 * re-runs applyFrequency.
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.roky.flashlight.R;

import app.torch.Camera1Torch;
import app.torch.TorchController;
import commonlib.util.CameraUtils;
import commonlib.util.PermissionUtils;

import java.io.IOException;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FrequencyCameraFragment extends FrequencyFragment {
	Camera camera;
	Camera1Torch torchController = new Camera1Torch();

	@Override
	protected TorchController getController() {
		return torchController;
	}


	void requestCameraPermission(final Activity activity) {
		if (PermissionUtils.shouldShowCameraRationale(this)) {
			DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
				handlePermissionChoice(dialog, which);
			};
			new AlertDialog.Builder(activity).setTitle(R.string.app_name)
					.setMessage(R.string.request_camera_permission_dialog_message)
					.setPositiveButton(R.string.ok, onClickListener).setNegativeButton(R.string.cancel, onClickListener).create().show();
		} else {
			PermissionUtils.requestCameraPermission(this, 1);
		}
	}

	final void handlePermissionChoice(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			PermissionUtils.requestCameraPermission(this, 1);
		}
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			showToast(getString(R.string.camera_permission_denied_message));
		}
		dialog.dismiss();
	}

	@Override
	protected void applyFrequency() {
		if (!PermissionUtils.hasCameraPermission(getActivity())) {
			requestCameraPermission(getActivity());
		} else {
			// Opens only when no usable camera is held, so repeated calls, for example from
			// cycleFrequency, reuse the same camera.
			if (!CameraUtils.isCameraUsable(camera)) {
				try {
					// The camera index comes from CameraUtils.findCameraIndex(false), and its
					// preview is started on a texture that is never displayed.
					camera = CameraUtils.openCamera(CameraUtils.findCameraIndex(false));
					camera.setPreviewTexture(new SurfaceTexture(0));
					camera.startPreview();
				} catch (RuntimeException | IOException e) {
					showToast(getString(R.string.can_not_open_flash_light));
					e.printStackTrace();
					return;
				}
			}
			// Checked again after opening; an unusable result shows the toast instead of starting
			// the torch.
			if (!CameraUtils.isCameraUsable(camera)) {
				showToast(getString(R.string.can_not_open_flash_light));
			} else {
				torchController.setCamera(camera);
				super.applyFrequency();
			}
		}
	}

	public void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release, and the field is nulled so the released
			// camera is not handed to the torch again.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// super.onResume has already reloaded frequencyIndex, so a reopen here blinks at the saved
		// speed.
		if (!CameraUtils.isCameraUsable(camera)) {
			applyFrequency();
		}
	}

	@Override
	public void onPause() {
		// Blinking stops and the camera is given up here only while the torch is off.
		if (!torchController.isTorchOn()) {
			stopFlashing();
			releaseCamera();
		}
		super.onPause();
	}

	/**
	 * A page left in the torch's lit phase kept the camera through onPause; it is stopped and freed
	 * here.
	 */
	@Override
	public void onDestroy() {
		stopFlashing();
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyFrequency();
			} else {
				showToast(getString(R.string.camera_permission_denied_message));
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
