/*
 * Exercises MainActivity's light page on each path it can take: screen light, Camera2 torch, the
 * old Camera API torch when TestApp starts without Camera2, and a toast when no camera can be
 * used. The activity picks its fragment at creation, so every test sets up the fake device through
 * TestApp (flash, permission, a back camera) before launching. fragment() then fetches whatever
 * BaseLightFragment sits in android.R.id.content, cast to the type the test expects. Other tests
 * cover the permission request and rationale dialog, the speed and colour pages with and without
 * the ad interstitial, and saving the flashing speed across pause and resume.
 */
package com.brarofen.led.flash.light.pages.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.PrefsStore;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.TestApp;
import com.brarofen.led.flash.light.pages.ColorScreenActivity;
import com.brarofen.led.flash.light.pages.setting_frequency.FrequencyActivity;
import com.roky.flashlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Compared with what the activity requested and passed to onRequestPermissionsResult.
     */
    static final String[] CAMERA = {Manifest.permission.CAMERA};
    CustomApplication app;

    @Before
    public void setUp() {
        app = TestApp.fresh();
    }

    static MainActivity launch() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TestApp.idle(0);
        return activity;
    }

    /**
     * Unchecked cast: a wrong expected type only fails where the result is assigned, with a
     * ClassCastException.
     */
    static <T extends BaseLightFragment> T fragment(Activity activity) {
        return (T) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }


    /**
     * Flash, camera permission and a back-facing Camera2 device "0" must all exist before launch,
     * so the torch comes on as the page opens.
     */
    static MainActivity camera2Main() {
        TestApp.flash(true);
        TestApp.cameraPermission(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        return launch();
    }

    @Test
    public void screenLightTurnsOnAndRestoresTheBrightness() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        // Brightness 100 in mode 1 lets restoration be told apart from the 255 used while lit.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        MainActivity activity = launch();
        View screen = activity.findViewById(R.id.screenV);

        // Tapping screenV lights the screen: the toggle is selected, window brightness is 1.0 and
        // system brightness is 255.
        TestApp.tap(activity, R.id.screenV);
        assertTrue(activity.findViewById(R.id.flashToggleIv).isSelected());
        assertEquals(View.VISIBLE, screen.getVisibility());
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

        // Switching off must hide the screen view and put back both saved settings.
        TestApp.tap(activity, R.id.flashToggleIv);
        assertFalse(activity.findViewById(R.id.flashToggleIv).isSelected());
        assertEquals(View.GONE, screen.getVisibility());
        assertEquals(100, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));

        // Even when system brightness is already 255, a tap still shows the screen light.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255);
        TestApp.tap(activity, R.id.screenV);
        assertEquals(View.VISIBLE, screen.getVisibility());
    }

    @Test
    public void camera2TorchLightsSteadyAndToggles() {
        MainActivity activity = camera2Main();
        Camera2LightFragment fragment = fragment(activity);
        assertNotNull(fragment.captureSession);
        assertTrue(fragment.cameraController.isTorchOn());
        // With fresh prefs (speed 0) the torch is still lit after a second, so it does not blink.
        TestApp.idle(1000);
        assertTrue(fragment.cameraController.isTorchOn());

        TestApp.tap(activity, R.id.flashToggleIv);
        assertFalse(fragment.cameraController.isTorchOn());
        TestApp.tap(activity, R.id.flashToggleIv);
        assertTrue(fragment.cameraController.isTorchOn());
    }

    @Test
    public void lightSwitchedOffWhileTheCameraOpensStaysOffAndPauseClosesIt() {
        TestApp.flash(true);
        TestApp.cameraPermission(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle(0);
        Camera2LightFragment fragment = fragment(controller.get());
        // The first toggle lands while the camera may still be opening, and pause/resume restarts
        // the open. The next two toggles must leave the light off once queued work has run.
        fragment.toggleFlash();
        controller.pause().resume();
        fragment.toggleFlash();
        fragment.toggleFlash();
        TestApp.idle(0);
        assertFalse(fragment.cameraController.isTorchOn());

        controller.pause().resume();
        fragment.toggleFlash();
        fragment.toggleFlash();
        // Pause goes through TestApp.assertNoWait together with the fragment's cameraLock; after
        // idling, the camera device must be closed.
        TestApp.assertNoWait(fragment.cameraLock, controller::pause);
        TestApp.idle(0);
        assertNull(fragment.cameraDevice);
    }

    @Test
    public void camera2TorchBlinksAtTheSavedSpeed() {
        // Speed 2 blinks at 250 ms on and 250 ms off, checked by idling 250 ms twice.
        PrefsStore.getInstance().setFlashingSpeed(2);
        MainActivity activity = camera2Main();
        Camera2LightFragment fragment = fragment(activity);
        assertTrue(fragment.cameraController.isTorchOn());
        TestApp.idle(250);
        assertFalse(fragment.cameraController.isTorchOn());
        TestApp.idle(250);
        assertTrue(fragment.cameraController.isTorchOn());
    }

    @Test
    public void camera2AsksForThePermissionAndLightsOnceGranted() {
        TestApp.flash(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        MainActivity activity = launch();
        Camera2LightFragment fragment = fragment(activity);
        // Without the permission, launching requests CAMERA and the torch stays off.
        assertArrayEquals(CAMERA, TestApp.requestedPermissions(activity));
        assertFalse(fragment.cameraController.isTorchOn());

        // A denial only toasts. The later grant takes effect because the fake permission is also
        // set before the result is delivered.
        fragment.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());

        TestApp.cameraPermission(true);
        fragment.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        TestApp.idle(0);
        assertTrue(fragment.cameraController.isTorchOn());
    }

    @Test
    public void rationaleDialogCancelToastsAndOkRequests() {
        TestApp.flash(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        // Makes the activity show its rationale dialog instead of requesting the permission
        // directly.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity activity = launch();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle(0);
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());
        // Cancelling the dialog toasts and requests nothing.
        assertNull(TestApp.requestedPermissions(activity));

        // Two taps (off, then on) bring the rationale dialog back, and OK then issues the request.
        TestApp.tap(activity, R.id.flashToggleIv);
        TestApp.tap(activity, R.id.flashToggleIv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertArrayEquals(CAMERA, TestApp.requestedPermissions(activity));
    }

    @Test
    public void noUsableCameraToasts() {
        // No camera is registered, so even with flash and permission present the launch toasts
        // that the light can't open.
        TestApp.flash(true);
        TestApp.cameraPermission(true);
        launch();
        assertEquals(app.getString(R.string.can_not_open_flash_light), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oldCameraTorchWhenCamera2IsOff() {
        TestApp.flash(true);
        TestApp.cameraPermission(true);
        TestApp.camera1(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        // With Camera2 off the activity uses NormalLightFragment on the old Camera API, and its
        // flash mode shows the torch state.
        ActivityController<MainActivity> controller = TestApp.startWithoutCamera2(MainActivity.class);
        MainActivity activity = controller.get();
        NormalLightFragment fragment = fragment(activity);
        Camera camera = fragment.camera;
        assertTrue(fragment.torchController.isTorchOn());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        TestApp.tap(activity, R.id.flashToggleIv);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // Pausing must release the old camera.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void speedPageNeedsAFlash() {
        // A fresh TestApp has no flash, so the speed page is refused with a toast and nothing is
        // started.
        MainActivity activity = launch();
        TestApp.tap(activity, R.id.frequencyIv);
        assertEquals(app.getString(R.string.device_not_support_flash_light), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void speedPageStopsTheLightAndOpens() {
        MainActivity activity = camera2Main();
        Camera2LightFragment fragment = fragment(activity);
        TestApp.tap(activity, R.id.frequencyIv);
        // The torch is switched off before the speed page opens.
        assertFalse(fragment.cameraController.isTorchOn());
        assertEquals(FrequencyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void colourScreenOpensThroughTheInterstitial() {
        MainActivity activity = launch();
        TestApp.tap(activity, R.id.screenIv);
        assertEquals(ColorScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The interstitial path is detected through a FlurryAgent log line, and the page still
        // opens after it.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("[Ads][Admob]")));
    }

    @Test
    public void colourScreenOpensDirectlyOnceAdsAreRemoved() {
        // With this stored flag set, the page opens without the interstitial log line.
        app.getSharedPreferences("key_filtre_rt", 0).edit().putBoolean("adblk2", true).commit();
        MainActivity activity = launch();
        TestApp.tap(activity, R.id.screenIv);
        assertEquals(ColorScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("[Ads][Admob]")));
    }

    @Test
    public void savedSpeedIsReadOnResumeAndWrittenOnPause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle(0);
        BaseLightFragment fragment = fragment(controller.get());
        // A speed saved while paused must be read on resume, and a speed set on the fragment must
        // be written on pause.
        controller.pause();
        PrefsStore.getInstance().setFlashingSpeed(3);
        controller.resume();
        assertEquals(3, fragment.frequency);
        fragment.frequency = 1;
        controller.pause();
        assertEquals(1, PrefsStore.getInstance().getFlashingSpeed());
    }
}
