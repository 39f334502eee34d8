/*
 * Drives MorseActivity with a Camera2 back camera and a listener on Robolectric's AudioTrack
 * shadow. Each tone written is recorded with its sample count and whether the torch was lit at
 * that moment. The Morse player runs on its own thread in real time, so tests wait with await(),
 * which sleeps and keeps idling the main looper until a condition holds or time runs out. The
 * tests cover camera opening with and without permission, the old camera fragment, and translating
 * text into matching light, sound and highlighting. They also cover looping, the pause and stop
 * buttons, and detaching the player on leaving.
 */
package com.brarofen.led.flash.light.pages.morse;

import static org.junit.Assert.*;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import app.morse.MorsePlayer;

import com.brarofen.led.flash.light.CustomApplication;
import com.brarofen.led.flash.light.TestApp;
import com.roky.flashlight.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MorsePageTest {
    /**
     * Filled from the audio thread and read from the test thread, hence copy-on-write lists.
     */
    final List<Integer> tones = new CopyOnWriteArrayList<>();
    final List<Boolean> litDuringTone = new CopyOnWriteArrayList<>();
    /**
     * Registered in setUp and removed in tearDown so no test's listener outlives it.
     */
    final ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> {
        tones.add(data.length);
        litDuringTone.add(((Camera2MorseFragment) fragment()).cameraController.isTorchOn());
    };
    CustomApplication app;
    ActivityController<MorseActivity> controller;

    @Before
    public void setUp() {
        app = TestApp.fresh();
        TestApp.flash(true);
        TestApp.camera2("0", CameraCharacteristics.LENS_FACING_BACK, true);
        ShadowAudioTrack.addAudioDataListener(audio);
    }

    @After
    public void tearDown() {
        // Pausing releases the camera and player before the next test; this is skipped once the
        // activity is finishing.
        if (controller != null && !controller.get().isFinishing()) controller.pause();
        ShadowAudioTrack.removeAudioDataListener(audio);
    }

    void open() {
        controller = Robolectric.buildActivity(MorseActivity.class).setup();
        TestApp.idle(0);
    }

    Object fragment() {
        return controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    String label(int id) {
        return ((android.widget.Button) controller.get().findViewById(id)).getText().toString();
    }

    void translate(String text) {
        ((EditText) controller.get().findViewById(R.id.userEt)).setText(text);
        TestApp.tap(controller.get(), R.id.translateBtn);
    }

    /** Lets the player's thread run in real time while the main looper is kept going. */
    static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        // Polls every 10 ms with a 16 ms idle each pass; the last check after the deadline catches
        // a condition met on the final step.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            TestApp.idle(16);
            if (condition.getAsBoolean()) return true;
        }
        return condition.getAsBoolean();
    }

    /**
     * Returns the furthest end of any span in this colour, so the result is how many characters
     * are highlighted, or 0 when none are.
     */
    static int highlighted(EditText text) {
        Spanned spanned = (Spanned) text.getText();
        int end = 0;
        for (ForegroundColorSpan span : spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == 0xFFFFC107) end = Math.max(end, spanned.getSpanEnd(span));
        }
        return end;
    }

    @Test
    public void camera2PageOpensTheCameraOrToastsWithoutPermission() {
        open();
        // Without permission there is no capture session and a toast is shown. Granting while
        // paused and then resuming opens the camera.
        assertNull(((Camera2MorseFragment) fragment()).captureSession);
        assertEquals(app.getString(R.string.camera_permission_denied_message), ShadowToast.getTextOfLatestToast());
        controller.pause();
        TestApp.cameraPermission(true);
        controller.resume();
        TestApp.idle(0);
        Camera2MorseFragment fragment = (Camera2MorseFragment) fragment();
        assertNotNull(fragment.captureSession);

        controller.pause().resume();
        // Pause right after resume goes through assertNoWait with cameraLock; the device then
        // closes, and the next resume opens it again.
        TestApp.assertNoWait(fragment.cameraLock, controller::pause);
        TestApp.idle(0);
        assertNull(fragment.cameraDevice);
        controller.resume();
        TestApp.idle(0);
        assertNotNull(fragment.captureSession);
    }

    @Test
    public void oldCameraPageWhenCamera2IsOff() {
        TestApp.cameraPermission(true);
        TestApp.camera1(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        controller = TestApp.startWithoutCamera2(MorseActivity.class);
        FlashLightMorseFragment fragment = (FlashLightMorseFragment) fragment();
        assertNotNull(fragment.camera);
        // Switched by hand, since nothing is playing.
        fragment.lightController.setTorch(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, fragment.camera.getParameters().getFlashMode());
    }

    @Test
    public void translatePlaysEachSymbolWithLightAndSoundAndHighlights() throws Exception {
        TestApp.cameraPermission(true);
        open();
        // "Et" becomes ".-" whatever the case, and while playing the buttons read stop and on.
        translate("Et");
        assertEquals(".-", ((EditText) controller.get().findViewById(R.id.morseEt)).getText().toString());
        assertEquals(app.getString(R.string.morse_stop), label(R.id.translateBtn));
        assertEquals(app.getString(R.string.morse_on), label(R.id.pauseBtn));

        assertTrue(await(() -> tones.size() >= 2, 5000));
        // A dot writes 3200 samples and a dash 9600, three times as long. The torch is lit during
        // both and off afterwards.
        assertEquals(List.of(3200, 9600), tones.subList(0, 2));
        assertEquals(List.of(true, true), litDuringTone.subList(0, 2));
        assertFalse(((Camera2MorseFragment) fragment()).cameraController.isTorchOn());
        EditText user = controller.get().findViewById(R.id.userEt);
        EditText morse = controller.get().findViewById(R.id.morseEt);
        // Two characters highlighted means both letters and both symbols have been played.
        assertTrue(await(() -> highlighted(user) == 2 && highlighted(morse) == 2, 2000));
    }

    @Test
    public void theTextStartsAgainWhileTranslating() throws Exception {
        TestApp.cameraPermission(true);
        open();
        translate("e");
        // A single "e" gives one tone per pass, so three tones show the text starting again.
        assertTrue(await(() -> tones.size() >= 3, 8000));
    }

    @Test
    public void pauseResumeAndStopOnlyWhileTranslating() throws Exception {
        TestApp.cameraPermission(true);
        open();
        // With nothing translating, these taps leave pause reading off and translate reading
        // translate.
        TestApp.tap(controller.get(), R.id.pauseBtn);
        assertEquals(app.getString(R.string.morse_off), label(R.id.pauseBtn));
        TestApp.tap(controller.get(), R.id.translateBtn);
        assertEquals(app.getString(R.string.morse_translate), label(R.id.translateBtn));

        translate("eeeeeeeeee");
        assertTrue(await(() -> tones.size() >= 1, 2000));
        TestApp.tap(controller.get(), R.id.pauseBtn);
        assertEquals(app.getString(R.string.morse_off), label(R.id.pauseBtn));
        // The sleep outlasts a tone already in flight, so the count is stable before checking that
        // none arrive for 1.5 s.
        Thread.sleep(1200);
        int paused = tones.size();
        assertFalse(await(() -> tones.size() > paused, 1500));

        TestApp.tap(controller.get(), R.id.pauseBtn);
        assertEquals(app.getString(R.string.morse_on), label(R.id.pauseBtn));
        assertTrue(await(() -> tones.size() > paused, 2000));

        // Stop resets both labels, and no further tones arrive.
        TestApp.tap(controller.get(), R.id.translateBtn);
        assertEquals(app.getString(R.string.morse_translate), label(R.id.translateBtn));
        assertEquals(app.getString(R.string.morse_off), label(R.id.pauseBtn));
        Thread.sleep(1200);
        int stopped = tones.size();
        assertFalse(await(() -> tones.size() > stopped, 1500));
    }

    @Test
    public void backFinishesAndLeavingDetachesThePlayer() throws Exception {
        TestApp.cameraPermission(true);
        open();
        translate("e");
        assertTrue(await(() -> tones.size() >= 1, 2000));
        Camera2MorseFragment fragment = (Camera2MorseFragment) fragment();
        TestApp.tap(controller.get(), R.id.backIv);
        assertTrue(controller.get().isFinishing());
        controller.pause();
        MorsePlayer player = MorsePlayer.getInstance();
        // After back and pause, the singleton player must no longer hold the fragment as listener
        // and its output must be null, both read by reflection.
        assertNotSame(fragment, ReflectionHelpers.getField(player, "listener"));
        assertNull(ReflectionHelpers.getField(player, "output"));
        assertFalse(fragment.cameraController.isTorchOn());
        assertFalse(fragment.translating);
    }
}
