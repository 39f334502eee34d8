/*
 * Runs the flashing-light page through the camera2 API. It opens the flash camera, builds a
 * capture session on an off-screen surface, binds that session to a Camera2Torch and then lets the
 * base class start blinking. Whenever the device or session is missing, applyFrequency and
 * onResume call openCamera. The device callback then creates the session, and the session callback
 * calls applyFrequency again, which this time reaches the base class. The cameraLock permit and
 * the closePending flag order opening against closing. A missing permission is requested with code
 * 1, and a grant re-runs applyFrequency.
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build.VERSION_CODES;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Surface;

import com.roky.flashlight.R;

import app.torch.Camera2Torch;
import app.torch.TorchController;
import commonlib.util.CameraIdFinder;
import commonlib.util.Logger;
import commonlib.util.PermissionUtils;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

@TargetApi(VERSION_CODES.LOLLIPOP)
public class Camera2FrequencyFragment extends FrequencyFragment {
	/**
	 * One permit shared by opening and closing: openCamera takes it, the first device callback of
	 * that open gives it back, and closeCamera holds it while tearing down, or leaves the teardown
	 * to onOpened when an open still holds it.
	 */
	Semaphore cameraLock = new Semaphore(1);
	/**
	 * Set by closeCamera when it cannot take the permit, cleared by every new open, and checked in
	 * onOpened.
	 */
	boolean closePending;
	CameraDevice cameraDevice;
	SurfaceTexture surfaceTexture;
	Surface surface;
	CameraCaptureSession captureSession;
	Camera2Torch camera2Controller = new Camera2Torch();
	/**
	 * Only a configured session with a live device is stored and bound to the torch. On any
	 * failure a toast shows and captureSession stays null, so the next applyFrequency calls
	 * openCamera again.
	 */
	CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
		@Override
		public void onConfigured(CameraCaptureSession session) {
			if (null == cameraDevice) {

				Log.d("fuck", "null == mCameraDevice");
				showToastResId(R.string.can_not_open_flash_light);
				return;
			}
			captureSession = session;
			camera2Controller.bindSession(cameraDevice, captureSession, surface);
			applyFrequency();
		}

		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			Log.d("fuck", "session not create!===============");
			showToastResId(R.string.can_not_open_flash_light);
		}
	};

	private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice device) {
			cameraLock.release();
			try {
				cameraDevice = device;
				// A close asked for while this open was pending runs now.
				if (closePending) {
					closeCamera();
					return;
				}
				// The session needs an output target, and a SurfaceTexture on texture name 0 gives
				// it one that is never shown on screen.
				surfaceTexture = new SurfaceTexture(0);
				surface = new Surface(surfaceTexture);
				// A null handler delivers the session callbacks on the calling thread's looper.
				cameraDevice.createCaptureSession(Arrays.asList(surface), sessionCallback, null);
			} catch (CameraAccessException e) {
				Logger.logThrowable(e);
				showToastResId(R.string.can_not_open_flash_light);
			}
		}

		@Override
		public void onDisconnected(CameraDevice cameraDevice) {
			// The permit must be returned before closeCamera, which would otherwise find it taken;
			// an opened device gave it back in onOpened already.
			if (cameraLock.availablePermits() == 0) cameraLock.release();
			Logger.logDebug("onDisconnected");
			closeCamera();
		}

		@Override
		public void onError(CameraDevice cameraDevice, int error) {
			if (cameraLock.availablePermits() == 0) cameraLock.release();
			Logger.logDebug("onError");
			cameraDevice.close();
			releaseSurfaces();
			// Tears down and reopens only when the failing device is the one this fragment holds.
			if (Camera2FrequencyFragment.this.cameraDevice == cameraDevice) {
				closeCamera();
				openCamera();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// With no device or session, an active page opens the camera and the session callback
		// later starts blinking; with both present, blinking restarts at once.
		if (cameraDevice == null || captureSession == null) {
			if (active) {
				openCamera();
			}
		} else if (active) {
			applyFrequency();
		}
	}

	@Override
	public void onDestroy() {
		// Blinking stops before the session it drives is torn down.
		stopFlashing();
		closeCamera();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 is the request code used by requestCameraPermission; other codes only reach
		// super.
		if (requestCode == 1) {
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				applyFrequency();
			} else {
				showToast(getString(R.string.camera_permission_denied_message));
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	void openCamera() {
		if (ContextCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestCameraPermission(getActivity(), this);
			return;
		}
		String cameraId = CameraIdFinder.findCameraId(getActivity());
		if (null == cameraId) {
			showToast(getString(R.string.can_not_open_flash_light));
			return;
		}
		CameraManager manager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
		try {
			// Waits up to 2.5 seconds for a pending open or close to give the permit back; if the
			// wait times out, nothing is opened and no message is shown.
			if (cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
				// A new open clears any close left over from an earlier attempt, so onOpened keeps
				// this device.
				closePending = false;
				manager.openCamera(cameraId, deviceCallback, null);
			}
		} catch (CameraAccessException e) {
			showToast(getString(R.string.can_not_open_flash_light));
			Logger.logThrowable(e);
		} catch (InterruptedException e) {
			showToast(getString(R.string.can_not_open_flash_light));
			Logger.logThrowable(e);
		}
	}

	@Override
	protected TorchController getController() {
		return camera2Controller;
	}

	void requestCameraPermission(final Activity activity, Fragment fragment) {
		// When a rationale is due, an OK/Cancel dialog comes first, and only OK leads to the
		// system request.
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

	private void handlePermissionChoice(DialogInterface dialog, int which) {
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
		// Opening leads back here through onConfigured once both are set, so the base class runs
		// only after the torch has been bound.
		if (cameraDevice == null || captureSession == null) {
			openCamera();
		} else {
			super.applyFrequency();
		}
	}

	void releaseSurfaces() {
		if (surface != null) {
			surface.release();
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
		}
	}

	/**
	 * Closes the torch binding, session, device and surfaces in that order, and always gives the
	 * permit back. While an open is pending it only marks the close for onOpened, as waiting here
	 * would hold up that open's callback.
	 */
	public void closeCamera() {
		if (!cameraLock.tryAcquire()) {
			closePending = true;
			return;
		}
		try {
			// The torch binding is released before the session and device it uses are closed.
			camera2Controller.release();
			if (null != captureSession) {
				captureSession.close();
				captureSession = null;
			}
			if (null != cameraDevice) {
				cameraDevice.close();
				cameraDevice = null;
			}
			releaseSurfaces();
		} catch (Exception e) {
			Logger.logThrowable(e);
		} finally {
			cameraLock.release();
		}
	}

}
