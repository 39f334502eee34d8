/*
 * Drives ColorScreenActivity under Robolectric to check the full-screen colour page. It opens on
 * the stored colour, recolours from the picker and its saturation and value bars, and hides or
 * shows its controls on taps. It also keeps the last pick for the next visit and manages screen
 * brightness while open. Each test starts from TestApp.fresh(), then open() fills the controller
 * and activity fields, and a second open() replaces them with a new instance.
 */
package com.brarofen.led.flash.light.pages;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;

import app.PrefsStore;

import com.brarofen.led.flash.light.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ColorScreenTest {
    /**
     * Kept so a test can step the lifecycle (pause, stop, destroy) after open().
     */
    ActivityController<ColorScreenActivity> controller;
    ColorScreenActivity activity;

    @Before
    public void setUp() {
        TestApp.fresh();
    }

    void open() {
        // setup() runs create, start and resume; the idle afterwards lets work posted during
        // startup run before any assertion.
        controller = Robolectric.buildActivity(ColorScreenActivity.class).setup();
        activity = controller.get();
        TestApp.idle(0);
    }

    int screenColor() {
        // Fails with a ClassCastException if the screen view's background is not a ColorDrawable.
        return ((ColorDrawable) activity.screenV.getBackground()).getColor();
    }

    @Test
    public void opensOnTheSavedColour() {
        open();
        // With fresh prefs this colour is both the screen colour and the picker's old centre.
        int saved = Color.parseColor("#463461");
        assertEquals(saved, screenColor());
        assertEquals(saved, activity.picker.getOldCenterColor());
    }

    @Test
    public void pickingRecoloursAndKeepsThePreviousPickAsOldCentre() {
        open();
        int saved = PrefsStore.getInstance().getScreenLightColor();
        activity.picker.setColor(Color.BLUE);
        // Setting the colour does not fire the listener, so it is called by hand as a user pick
        // would be, and later checks compare against getColor() rather than Color.BLUE.
        activity.picker.getOnColorSelectedListener().onColorSelected(activity.picker.getColor());
        int blue = activity.picker.getColor();
        assertEquals(blue, screenColor());
        // The old centre trails by one pick: after blue it holds the saved colour, after green it
        // holds blue.
        assertEquals(saved, activity.picker.getOldCenterColor());

        activity.picker.setColor(Color.GREEN);
        activity.picker.getOnColorSelectedListener().onColorSelected(activity.picker.getColor());
        assertEquals(activity.picker.getColor(), screenColor());
        assertEquals(blue, activity.picker.getOldCenterColor());
    }

    @Test
    public void saturationAndValueBarsRecolour() {
        open();
        activity.picker.setColor(Color.RED);
        activity.saturationbar.setSaturation(0.4f);
        // The screen must follow the picker's colour, and a saturation of 0.4 must move it away
        // from pure red.
        activity.saturationbar.getOnSaturationChangedListener().onSaturationChanged(activity.saturationbar.getColor());
        int afterSaturation = screenColor();
        assertEquals(activity.picker.getColor(), afterSaturation);
        assertNotEquals(Color.RED, afterSaturation);

        activity.valuebar.setValue(0.3f);
        activity.valuebar.getOnValueChangedListener().onValueChanged(activity.valuebar.getColor());
        assertEquals(activity.picker.getColor(), screenColor());
        assertNotEquals(afterSaturation, screenColor());
    }

    @Test
    public void tappingTheScreenHidesAndShowsTheControlsAndBackFinishes() {
        open();
        assertEquals(1, activity.bannerAdFl.getChildCount());
        // The first tap hides the picker, back button and banner, and the second tap brings all
        // three back.
        activity.screenV.performClick();
        TestApp.idle(0);
        assertEquals(View.GONE, activity.pickerLl.getVisibility());
        assertEquals(View.GONE, activity.backIv.getVisibility());
        assertEquals(View.GONE, activity.bannerAdFl.getVisibility());
        activity.screenV.performClick();
        TestApp.idle(0);
        assertEquals(View.VISIBLE, activity.pickerLl.getVisibility());
        assertEquals(View.VISIBLE, activity.backIv.getVisibility());
        assertEquals(View.VISIBLE, activity.bannerAdFl.getVisibility());

        activity.backIv.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingSavesTheColourForTheNextVisit() {
        open();
        activity.picker.setColor(Color.YELLOW);
        activity.picker.getOnColorSelectedListener().onColorSelected(activity.picker.getColor());
        int picked = activity.picker.getColor();
        // A full teardown lets the page store the colour; the next open() builds a new instance
        // that must show it.
        controller.pause().stop().destroy();
        assertEquals(picked, PrefsStore.getInstance().getScreenLightColor());
        open();
        assertEquals(picked, screenColor());
    }

    @Test
    public void lightFadesInToFullAndLeavingRestoresTheSettings() throws Exception {
        ContentResolver resolver = TestApp.fresh().getContentResolver();
        // Brightness 50 in mode 1 makes the restored values distinguishable from the 255 the page
        // sets.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 50);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        open();
        // After 1100 ms the fade-in must have reached window brightness 1.0 and system brightness
        // 255.
        TestApp.idle(1100);
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));

        // Pause alone must put back both the level and the mode.
        controller.pause();
        assertEquals(50, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
    }
}
