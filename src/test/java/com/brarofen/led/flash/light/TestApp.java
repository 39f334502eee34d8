package com.brarofen.led.flash.light;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Looper;

import app.torch.TorchController;

import com.brarofen.led.flash.light.pages.selfad.AdFlags;

import commonlib.ads.InterstitialManager;
import commonlib.rate.RatePrompt;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Semaphore;

/** Test helpers: a fresh app per test, and the device's flash, cameras and permission. */
public final class TestApp {
    /**
     * The app's singletons outlive one test's application here, so each test starts them anew,
     * as a new process would, and runs the application's onCreate again.
     */
    public static CustomApplication fresh() {
        ReflectionHelpers.setStaticField(RatePrompt.class, "instance", null);
        ReflectionHelpers.setStaticField(InterstitialManager.class, "instance", null);
        AdFlags.setInterstitialShown(false);
        AdFlags.setSuppressed(false);
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    public static void flash(boolean present) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, present);
    }

    public static void cameraPermission(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }

    /** A camera2 camera facing that way; flash info null leaves FLASH_INFO_AVAILABLE unset. */
    public static void camera2(String id, int facing, Boolean flashInfo) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        if (flashInfo != null) shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flashInfo);
        shadowOf(c).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().build());
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera(id, c);
    }

    /** An old-API camera with a torch at that index. */
    public static void camera1(int index, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(index, info);
    }

    /** The permissions that the activity (for itself or a fragment) last asked the system for. */
    public static String[] requestedPermissions(Activity activity) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        return request == null ? null
                : request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }

    /** A tap, then one frame: a redraw the tap asks for holds the handler's messages till then. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(20);
    }

    /** Milliseconds from one switch of the torch to the next; 0 when it stays as it is. */
    public static long phase(TorchController torch) {
        long waited = 0;
        for (boolean state = torch.isTorchOn(); torch.isTorchOn() == state; waited++) {
            if (waited == 2000) return 0;
            idle(1);
        }
        long length = 0;
        for (boolean state = torch.isTorchOn(); torch.isTorchOn() == state; length++) {
            if (length == 2000) return 0;
            idle(1);
        }
        return length;
    }

    /** Starts an activity as on a device before Lollipop, where useCamera2() is false. */
    public static <T extends Activity> ActivityController<T> startWithoutCamera2(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            controller.create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        controller.start().resume().visible();
        idle(0);
        return controller;
    }

    /**
     * Runs a step on the main thread, where the camera callbacks come. A step still waiting for the
     * lock after 2 s would wait for ever on a device; it is given a permit and the test fails.
     */
    public static void assertNoWait(Semaphore lock, Runnable step) {
        boolean[] freed = {false};
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(2000);
                freed[0] = true;
                lock.release();
            } catch (InterruptedException e) {
                // the step ended in time
            }
        });
        watchdog.start();
        step.run();
        watchdog.interrupt();
        assertFalse("waited for the camera lock", freed[0]);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
