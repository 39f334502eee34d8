/*
 * Robolectric tests of camera choice: which camera2 id CameraIdFinder returns and which old-API
 * index CameraUtils picks. TestApp helpers register fake cameras, with their facing and flash
 * info, and the device's flash feature before each lookup.
 */
package commonlib.util;

import static org.junit.Assert.*;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;

import com.brarofen.led.flash.light.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CameraChoiceTest {
    @Test
    public void camera2SkipsTheFrontCamera() {
        // The front camera "0" is passed over and the back camera "1" is returned.
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_FRONT, true);
        TestApp.camera2("1", CameraCharacteristics.LENS_FACING_BACK, true);
        assertEquals("1", CameraIdFinder.findCameraId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void camera2WithoutFlashInfoOrCameraGivesNone() {
        // With no cameras the result is null. It stays null even when camera "1" has flash, if
        // camera "0" has no flash info.
        assertNull(CameraIdFinder.findCameraId(RuntimeEnvironment.getApplication()));
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, null);
        TestApp.camera2("1", CameraCharacteristics.LENS_FACING_BACK, true);
        assertNull(CameraIdFinder.findCameraId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void oldCameraIndexByFacingWithFallback() {
        // With no cameras the index is -1. The argument selects the facing: false finds back
        // camera 1, and true finds front camera 0.
        assertEquals(-1, CameraUtils.findCameraIndex(false));
        TestApp.camera1(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        TestApp.camera1(1, Camera.CameraInfo.CAMERA_FACING_BACK);
        assertEquals(1, CameraUtils.findCameraIndex(false));
        assertEquals(0, CameraUtils.findCameraIndex(true));
    }

    @Test
    public void oldCameraFallsBackToTheFirst() {
        TestApp.camera1(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
        // With only a front camera, asking for the back one falls back to index 0. A null camera
        // is not usable, and an opened camera 0 is.
        assertEquals(0, CameraUtils.findCameraIndex(false));
        assertFalse(CameraUtils.isCameraUsable(null));
        assertTrue(CameraUtils.isCameraUsable(CameraUtils.openCamera(0)));
    }

    @Test
    public void flashFeature() {
        TestApp.flash(false);
        assertFalse(CameraUtils.hasFlash(RuntimeEnvironment.getApplication()));
        TestApp.flash(true);
        assertTrue(CameraUtils.hasFlash(RuntimeEnvironment.getApplication()));
    }
}
