/*
 * Static helpers for the legacy Camera API: checking for a flash feature, opening a camera by
 * index and finding a back or front camera index. Each hides its failures by returning false, null
 * or a fallback index.
 */
package commonlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class CameraUtils {
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isCameraUsable(Camera camera) {
        boolean usable = false;
        try {
            Camera.Parameters parameters = null;
            if (camera != null) {
                parameters = camera.getParameters();
                if (parameters != null) {
                    // A camera counts as usable when it hands back non-null parameters; any
                    // RuntimeException from getParameters makes it unusable.
                    usable = true;
                }
            }
        } catch (final RuntimeException e) {
            e.printStackTrace();
        }
        return usable;
    }

    public static Camera openCamera(int cameraIndex) {
        Camera ret = null;
        try {
            // Any exception from open, such as the camera being in use, gives null, so callers
            // must check the result.
            ret = Camera.open(cameraIndex);
        } catch (Exception e) {
        }
        return ret;
    }

    public static int findCameraIndex(boolean front) {
        int index = -1;
        int cameraCount = Camera.getNumberOfCameras();
        if (cameraCount > 0) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK && !front
                        || cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && front) {
                    index = i;
                    break;
                }
            }

            // With no camera of the wanted facing, the first camera is used: front true with two
            // back cameras gives 0. Only a device with no cameras returns -1.
            if (index == -1) {
                index = 0;
            }
        }

        return index;
    }
}
