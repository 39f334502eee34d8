/*
 * Drives the light through the legacy Camera API. startFlash checks the permission, opens a camera
 * and starts its preview on a dummy texture when the current one is not usable, then gives the
 * camera to Camera1Torch and lets the base class start blinking. The camera is kept through a
 * pause while the torch is lit and is released otherwise, and always on destroy. Permission
 * results with code 1 retry startFlash.
 */
package com.brarofen.led.flash.light.pages.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;

import app.torch.Camera1Torch;
import app.torch.TorchController;
import com.roky.flashlight.R;
import commonlib.util.CameraUtils;
import commonlib.util.PermissionUtils;

import java.io.IOException;

public class NormalLightFragment extends BaseLightFragment {
    /**
     * The TorchController given to the timers; it receives the current camera on every startFlash.
     */
    Camera1Torch torchController = new Camera1Torch();
    /**
     * Null until startFlash opens a camera, and set back to null by releaseCamera.
     */
    Camera camera;

    @Override
    protected TorchController getLightSource() {
        return torchController;
    }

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
        // Without permission nothing opens; onRequestPermissionsResult calls startFlash again once
        // the user grants it.
        if (!PermissionUtils.hasCameraPermission(getActivity())) {
            requestCameraPermission(getActivity(), this);
            return;
        }

        // A camera that is still usable is reused, so repeated starts do not reopen it.
        if (!CameraUtils.isCameraUsable(camera)) {
            try {
                int index = CameraUtils.findCameraIndex(false);
                camera = CameraUtils.openCamera(index);

                // A dummy preview target is needed to start the preview
                camera.setPreviewTexture(new SurfaceTexture(0));

                camera.startPreview();
            } catch (RuntimeException | IOException ioe) {
                // In case the camera could not be opened for some reason...
                showToast(getString(R.string.can_not_open_flash_light));
                ioe.printStackTrace();
                return;
            }
        }
        // Catches an openCamera result that isCameraUsable still rejects even though nothing was
        // thrown.
        if (!CameraUtils.isCameraUsable(camera)) {
            showToast(getString(R.string.can_not_open_flash_light));
            return;
        }

        // The camera goes to the torch before super.startFlash, so the timer drives this camera.
        torchController.setCamera(camera);
        super.startFlash();
    }

    public void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is nulled so no released camera
            // is kept.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flashOn) {
            // Only a camera released in onPause is reopened, through startFlash; one kept through
            // the pause is left as it is.
            if (!CameraUtils.isCameraUsable(camera)) {
                startFlash();
            }
        }
    }

    @Override
    public void onPause() {
        // The torch state is read at the moment of the pause: a lit torch keeps its camera, while
        // an unlit one is released even if the timer is still running.
        if (!torchController.isTorchOn()) {
            releaseCamera();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The timer stops first, so it cannot drive the camera after release.
        stopFlash();
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same handling as in Camera2LightFragment: 1 matches the request code used here, and
        // anything but a single grant shows the denial toast.
        if (requestCode == 1 ) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFlash();
            } else {
                showToast(getString(R.string.camera_permission_denied_message));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
