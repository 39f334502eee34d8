/*
 * Reads and writes the system screen brightness and its mode through Settings.System for one
 * activity, and also applies the brightness to that activity's window. captureSettings saves the
 * current mode and level so that restoreSettings can write them back later. Reads report -1 on
 * failure, and writes print and swallow their exceptions.
 */
package app;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightness {

    Activity activity;
    int brightness;

    private int savedBrightness = -1;
    private int savedBrightnessMode = -1;

    public ScreenBrightness(Activity act){this.activity =act;}

    /**
     * Returns false if either read failed.
     */
    public boolean captureSettings(){
        savedBrightnessMode = readBrightnessMode();
        savedBrightness = readBrightness();
        // Both reads use -1 to mean failure, so true means both values were captured.
        return savedBrightnessMode != -1 && savedBrightness != -1;
    }

    public void restoreSettings(){
        setBrightness(savedBrightness);
        writeBrightnessMode(savedBrightnessMode);
    }

    public int readBrightness() {
        try {
            return Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    public void setBrightness(final int value) {
        brightness = value;
        writeBrightness(value);
    }

    private int readBrightnessMode() {
        try {
            return Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void writeBrightnessMode(int mode) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeBrightness(final int value) {
        try {
            final ContentResolver resolver = activity.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    value);
            // Notifies content observers of the brightness URI so that listeners see the new
            // value.
            resolver.notifyChange(
                    Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
            final WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            // The window takes a 0..1 fraction, so the 0..255 setting is divided by 255: 255 gives
            // 1.0 and 128 about 0.50. Zero or negative values, including the -1 failure marker,
            // are raised to 1, about 0.004, instead of becoming 0 or negative.
            final int brightnessValue = (value > 0) ? value : 1;
            lp.screenBrightness = brightnessValue / 255F;
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
