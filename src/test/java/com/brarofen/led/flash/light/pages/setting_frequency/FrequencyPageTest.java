/*
 * Checks FrequencyActivity, whose fragment tagged "FrequencyFragment" blinks the flash at the
 * saved speed and turns an icon 90 degrees per speed step. open() builds the activity and returns
 * that fragment as the type the caller expects. openCamera2() first grants permission and adds a
 * back Camera2 device so Camera2FrequencyFragment is used, while startWithoutCamera2 gives
 * FrequencyCameraFragment on the old API. The tests pin blink phases to speeds (1: 500 ms, 2: 250
 * ms, 3: 166 ms, 0: steady) and check wrapping from 3 to 0 and saving on pause. They also check
 * permission and rationale handling, the Morse link with and without the interstitial, and closing
 * the camera on leaving.
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.support.v7.app.AlertDialog;

import app.PrefsStore;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.TestApp;
import com.brarofen.led.flash.light.pages.morse.MorseActivity;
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
public class FrequencyPageTest {
    static final String[] CAMERA = {Manifest.permission.CAMERA};
    CustomApplication app;
    ActivityController<FrequencyActivity> controller;

    @Before
    public void setUp() {
        app = TestApp.fresh();
        TestApp.flash(true);
    }

    <T extends FrequencyFragment> T open() {
        controller = Robolectric.buildActivity(FrequencyActivity.class).setup();
        TestApp.idle(0);
        // Unchecked cast; null if no fragment carries the tag.
        return (T) controller.get().getFragmentManager().findFragmentByTag("FrequencyFragment");
    }

    Camera2FrequencyFragment openCamera2() {
        TestApp.cameraPermission(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        return open();
    }


    @Test
    public void camera2LightsAtTheSavedSpeedWithTheIconTurned() {
        PrefsStore.getInstance().setFlashingSpeed(2);
        Camera2FrequencyFragment fragment = openCamera2();
        // Speed 2 turns the icon to 180 degrees and blinks 250 ms on, 250 ms off.
        assertEquals(180f, fragment.frequencyIv.getRotation(), 0f);
        assertTrue(fragment.camera2Controller.isTorchOn());
        TestApp.idle(250);
        assertFalse(fragment.camera2Controller.isTorchOn());
        TestApp.idle(250);
        assertTrue(fragment.camera2Controller.isTorchOn());
    }

    @Test
    public void tappingTheIconMovesToTheNextSpeedWrappingAndSavesIt() {
        PrefsStore.getInstance().setFlashingSpeed(2);
        Camera2FrequencyFragment fragment = openCamera2();
        // From speed 2 a tap gives 3; after 400 ms the icon sits at 270 degrees and the phase is
        // 166 ms.
        TestApp.tap(controller.get(), R.id.frequencyIv);
        assertEquals(3, fragment.frequencyIndex);
        TestApp.idle(400);
        assertEquals(270f, fragment.frequencyIv.getRotation(), 0f);
        assertEquals(166, TestApp.phase(fragment.camera2Controller));

        TestApp.tap(controller.get(), R.id.frequencyIv);
        // The next tap wraps 3 to 0, giving phase 0 with the torch steadily lit, and pause writes
        // 0 to prefs.
        assertEquals(0, fragment.frequencyIndex);
        TestApp.idle(400);
        assertEquals(0, TestApp.phase(fragment.camera2Controller));
        assertTrue(fragment.camera2Controller.isTorchOn());
        controller.pause();
        assertEquals(0, PrefsStore.getInstance().getFlashingSpeed());
    }

    @Test
    public void oldCameraPageWhenCamera2IsOff() {
        TestApp.cameraPermission(true);
        TestApp.camera1(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        PrefsStore.getInstance().setFlashingSpeed(1);
        controller = TestApp.startWithoutCamera2(FrequencyActivity.class);
        FrequencyCameraFragment fragment =
                (FrequencyCameraFragment) controller.get().getFragmentManager().findFragmentByTag("FrequencyFragment");
        // Speed 1 turns the icon to 90 degrees, starts lit, and is off after 500 ms.
        assertEquals(90f, fragment.frequencyIv.getRotation(), 0f);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, fragment.camera.getParameters().getFlashMode());
        TestApp.idle(500);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, fragment.camera.getParameters().getFlashMode());

        TestApp.tap(controller.get(), R.id.frequencyIv);
        assertEquals(2, fragment.frequencyIndex);
        TestApp.idle(400);
        assertEquals(250, TestApp.phase(fragment.torchController));

        while (!fragment.torchController.isTorchOn()) TestApp.idle(1);
        // With the torch lit just before teardown, destroying must both release the camera and
        // switch the torch off.
        Camera camera = fragment.camera;
        controller.pause().stop().destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(fragment.torchController.isTorchOn());
    }

    @Test
    public void morseNeedsTheCameraPermission() {
        open();
        // Without permission, opening requests CAMERA; the Morse link then toasts and starts
        // nothing.
        assertArrayEquals(CAMERA, TestApp.requestedPermissions(controller.get()));
        TestApp.tap(controller.get(), R.id.morseTv);
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void morseStopsTheBlinkingAndOpensThroughTheInterstitial() {
        Camera2FrequencyFragment fragment = openCamera2();
        TestApp.tap(controller.get(), R.id.morseTv);
        // Opening Morse stops the blinking first.
        assertFalse(fragment.camera2Controller.isTorchOn());
        assertEquals(MorseActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("[Ads][Admob]")));
    }

    @Test
    public void morseOpensDirectlyOnceAdsAreRemoved() {
        // With this stored flag set, Morse opens without the interstitial log line.
        app.getSharedPreferences("key_filtre_rt", 0).edit().putBoolean("adblk2", true).commit();
        openCamera2();
        TestApp.tap(controller.get(), R.id.morseTv);
        assertEquals(MorseActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("[Ads][Admob]")));
    }

    @Test
    public void backFinishes() {
        openCamera2();
        TestApp.tap(controller.get(), R.id.backIv);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void permissionRequestDeniedThenGranted() {
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        Camera2FrequencyFragment fragment = open();
        assertArrayEquals(CAMERA, TestApp.requestedPermissions(controller.get()));
        // A denial toasts; the grant works once the fake permission is also set.
        fragment.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());
        TestApp.cameraPermission(true);
        fragment.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        TestApp.idle(0);
        assertTrue(fragment.camera2Controller.isTorchOn());
    }

    @Test
    public void leavingWhileTheCameraOpensClosesIt() {
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        Camera2FrequencyFragment fragment = open();
        TestApp.cameraPermission(true);
        fragment.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        // The grant starts the camera opening, and the immediate teardown goes through
        // assertNoWait with cameraLock. After idling, the device must be null and the torch off.
        TestApp.assertNoWait(fragment.cameraLock, () -> controller.pause().stop().destroy());
        TestApp.idle(0);
        assertNull(fragment.cameraDevice);
        assertFalse(fragment.camera2Controller.isTorchOn());
    }

    @Test
    public void rationaleDialogOnTheOldCameraPage() {
        // On the old camera page, OK in the rationale dialog requests the permission. After
        // pause/resume the dialog shows again, and Cancel toasts.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        controller = TestApp.startWithoutCamera2(FrequencyActivity.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertArrayEquals(CAMERA, TestApp.requestedPermissions(controller.get()));
        controller.pause().resume();
        TestApp.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle(0);
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noUsableCameraToasts() {
        // No camera is registered, so opening toasts that the light can't open.
        TestApp.cameraPermission(true);
        open();
        assertEquals(app.getString(R.string.can_not_open_flash_light), ShadowToast.getTextOfLatestToast());
    }
}
