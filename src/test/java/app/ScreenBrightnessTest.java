/*
 * Robolectric tests of ScreenBrightness: capturing the system brightness level and mode, forcing
 * the window brightness, and writing both back, plus the case where nothing can be read. JUnit
 * builds a new instance for each test, so every test gets its own activity, resolver and helper.
 */
package app;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreenBrightnessTest {
    final Activity activity = Robolectric.setupActivity(Activity.class);
    final ContentResolver resolver = activity.getContentResolver();
    final ScreenBrightness brightness = new ScreenBrightness(activity);

    @Test
    public void captureThenRestoreGivesBackLevelAndMode() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 40);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        assertTrue(brightness.captureSettings());
        brightness.setBrightness(255);
        // The mode is changed after capture so the later check proves that restore writes the
        // captured mode back.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        // A level of 255 fills the window's range: 255 / 255 = 1.0.
        assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);

        brightness.restoreSettings();
        assertEquals(40, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        // Restoring also sets the window to the captured level scaled to 0..1, here 40 / 255 ≈
        // 0.157.
        assertEquals(40 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }

    @Test
    public void captureFailsWhenUnreadableAndWindowKeepsAMinimum() {
        // This test writes no settings, so capture reports false and readBrightness gives -1.
        assertFalse(brightness.captureSettings());
        assertEquals(-1, brightness.readBrightness());
        brightness.setBrightness(0);
        // A level of 0 is raised to 1 before scaling, so the window gets 1 / 255 and not a dark
        // screen.
        assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
    }
}
