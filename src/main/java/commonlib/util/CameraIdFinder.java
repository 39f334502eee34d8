/*
 * Uses the Camera2 API to pick a camera id for flash use, returning null when none qualifies or
 * the cameras cannot be read.
 */
package commonlib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;

public class CameraIdFinder {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String findCameraId(Context context) {
        String camId = null;

        // Provide access to Camera 2 API and device's camera features.
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // Cameras are tried in the order the manager lists them. The first one that is not
            // front-facing and has a stream configuration map decides the result.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);

                // Don't use front camera.
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                // Check support.
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                // The first usable camera must report flash info, otherwise no id is returned.
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // Only the presence of flash info is checked, so a camera reporting false is still
                // returned.
                if (available == null) {
                    break;
                }

                camId = id;
                break;
            }
        } catch (CameraAccessException e) {
            // An access error is printed, and the id found so far, null here, is returned.
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Not supported.
        }

        return camId;
    }
}
