package com.brarofen.led.flash.light.pages.main;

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
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Surface;

import app.torch.Camera2Torch;
import app.torch.TorchController;
import com.roky.flashlight.R;
import commonlib.util.CameraIdFinder;
import commonlib.util.Logger;
import commonlib.util.PermissionUtils;

import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Drives the light through the camera2 API, which works asynchronously. openCamera asks
 * CameraManager for the device. onOpened creates a capture session on an off-screen Surface, and
 * onConfigured binds Camera2Torch to the device, session and surface and calls startFlash once
 * more. startFlash is thus two-phase: while cameraDevice or captureSession is null it only opens
 * the camera, and once both exist it starts blinking through the base class. A one-permit
 * Semaphore plus closePending keep closeCamera from tearing down a device mid-open. Permission
 * results with request code 1 lead back into startFlash.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2LightFragment extends BaseLightFragment {
    /**
     * This one-permit lock guards open and close. openCamera takes it, the first device callback
     * of that open releases it, and a closeCamera that finds it taken leaves the close to
     * onOpened, so a close cannot run mid-open.
     */
    Semaphore cameraLock = new Semaphore(1);
    /**
     * Set by closeCamera when an open holds the lock, cleared at the start of each new open, and
     * acted on in onOpened.
     */
    boolean closePending;
    SurfaceTexture surfaceTexture;
    /**
     * The TorchController given to the timers; it has no session until onConfigured binds one, and
     * closeCamera releases it first.
     */
    Camera2Torch cameraController = new Camera2Torch();
    CameraDevice cameraDevice;
    CameraCaptureSession captureSession;
    Surface surface;

    @Override
    public void onResume() {
        super.onResume();
        // Without a ready session the camera is opened only if the light was on, and onConfigured
        // then starts blinking; with a session still open, blinking resumes at once.
        if (null == cameraDevice || null == captureSession) {
            if (flashOn) {
                openCamera();
            }
        } else {
            if (flashOn) {
                startFlash();
            }
        }
    }

    @Override
    public void onPause() {
        // A lit light keeps its camera through the pause so it stays on in the background;
        // otherwise the camera is freed for other apps.
        if (!flashToggleIv.isSelected()) {
            closeCamera();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before the camera closes, so it cannot drive an already released
        // torch.
        stopFlash();
        closeCamera();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1 is the request code passed to PermissionUtils in this class; a single granted result
        // is required, so an empty result from a cancelled request counts as denied.
        if (requestCode == 1 ) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFlash();
            } else {
                showToast(getString(R.string.camera_permission_denied_message));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    void openCamera() {
        // Without permission the open is abandoned here; the user's answer arrives in
        // onRequestPermissionsResult, which calls startFlash again.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission(getActivity(), this);
            return;
        }

        String cameraId = CameraIdFinder.findCameraId(getActivity());
        if (cameraId == null) {
            showToast(getString(R.string.can_not_open_flash_light));
            return;
        }

        CameraManager cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            // The calling thread waits up to 2500 ms for an earlier open or close to give the
            // permit back; on timeout nothing is opened and no toast is shown.
            if (cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                // A close requested before this open must not close the device that this open is
                // about to produce.
                closePending = false;
                // Attempt to open camera
                cameraManager.openCamera(cameraId, deviceCallback, null);
            }
        } catch (CameraAccessException cae) {
            showToast(getString(R.string.can_not_open_flash_light));
            Logger.logThrowable(cae);
        } catch (InterruptedException ie) {
            showToast(getString(R.string.can_not_open_flash_light));
            Logger.logThrowable(ie);
        }
    }

    @Override
    protected TorchController getLightSource() {
        return cameraController;
    }

    /**
     * With a rationale due, both dialog buttons go to handlePermissionDialog; otherwise the system
     * request is made directly with code 1.
     */
    void requestCameraPermission(Activity activity, final Fragment fragment) {
        if ( PermissionUtils.shouldShowCameraRationale(this) ) {
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handlePermissionDialog(dialog, which);
                }
            };
            new AlertDialog.Builder(activity).setTitle(R.string.app_name)
                .setMessage(R.string.request_camera_permission_dialog_message)
                .setPositiveButton(R.string.ok, dialogListener)
                .setNegativeButton(R.string.cancel, dialogListener)
                .create()
                .show();
        } else {
            PermissionUtils.requestCameraPermission(this, 1);
        }
    }

    private void handlePermissionDialog(DialogInterface dialog, int which) {
        // Positive asks the system again; negative shows the denial toast; any other button only
        // dismisses the dialog.
        if ( which == DialogInterface.BUTTON_POSITIVE ) {
            PermissionUtils.requestCameraPermission(this, 1);
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            showToast(getString(R.string.camera_permission_denied_message));
        }
        dialog.dismiss();
    }

    @Override
    protected void startFlash() {
        if (null == cameraDevice || null == captureSession ) {
            openCamera();
        } else {
            super.startFlash();
        }
    }

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback(){
        @Override
        public void onOpened(CameraDevice camera) {
            // The lock is released on every outcome of an open so the next open or closeCamera can
            // proceed.
            cameraLock.release();
            try {
                // Stored before the closePending check, so closeCamera can close this device.
                cameraDevice = camera;
                // A close asked for while this open was pending runs now.
                if (closePending) {
                    closeCamera();
                    return;
                }
                // Create a virtual render target for capture session
                surfaceTexture = new SurfaceTexture(0);
                surface = new Surface(surfaceTexture);
                // With a null handler the session callbacks run on the current thread's looper.
                cameraDevice.createCaptureSession(Arrays.asList(surface), sessionCallback, null);
            } catch (CameraAccessException e) {
                Logger.logThrowable(e);
                showToastResId(R.string.can_not_open_flash_light);
            }
        }
        @Override
        public void onDisconnected(CameraDevice camera) {
            // An opened device gave the permit back in onOpened already.
            if (cameraLock.availablePermits() == 0) cameraLock.release();
            Logger.logDebug("onDisconnected");
            closeCamera();
        }
        @Override
        public void onError(CameraDevice camera, int error) {
            if (cameraLock.availablePermits() == 0) cameraLock.release();
            Logger.logDebug("onError");
            // The device reported here is closed directly because it may not be the one held in
            // cameraDevice.
            camera.close();
            releaseSurfaces();
            // Only the current device is torn down and reopened; a stale device is only closed.
            if ( cameraDevice == camera ) {
                // The current device is closed and opened again; the permit was returned above, so
                // closeCamera and openCamera can both take it.
                closeCamera();
                openCamera();
            }
        }
    };

    CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            // The device was closed between opening and configuring, so the session is not kept
            // and no blinking starts.
            if (null == cameraDevice) {
                Log.d("fuck", "null == mCameraDevice");
                showToastResId(R.string.can_not_open_flash_light);
                return;
            }

            captureSession = session;
            // The session is bound before startFlash, because startFlash goes through to the timer
            // only once captureSession is set.
            cameraController.bindSession(cameraDevice, captureSession, surface);
            // The light may have been switched off while the camera was opening.
            if (flashToggleIv.isSelected()) startFlash();
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            // captureSession stays null, so the next startFlash goes back through openCamera.
            Log.d("fuck", "session not create!===============");
            showToastResId(R.string.can_not_open_flash_light);
        }
    };

    /**
     * Either object may still be null if the camera closes before onOpened created them.
     */
    void releaseSurfaces() {
        if ( surface != null ) {
            surface.release();
        }
        if ( surfaceTexture != null ) {
            surfaceTexture.release();
        }
    }

    /**
     * Teardown order is torch, session, device, then surfaces, so nothing uses an already closed
     * object. A pending open holds the lock, and its callback comes on this thread, so instead of
     * waiting for it the close is left to onOpened.
     */
    public void closeCamera() {
        if (!cameraLock.tryAcquire()) {
            closePending = true;
            return;
        }
        try {
            cameraController.release();
            if (captureSession != null) {
                captureSession.close();
                captureSession = null;
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
            releaseSurfaces();
        } catch (Exception e) {
            // Any failure while closing is only logged, and the finally block still returns the
            // permit, so later opens are not blocked.
            Logger.logThrowable(e);
        } finally {
            cameraLock.release();
        }
    }
}
