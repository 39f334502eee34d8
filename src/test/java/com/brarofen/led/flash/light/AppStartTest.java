/*
 * Checks the first start on a device without a flash: the custom application class is in use,
 * MainActivity shows the screen-light fragment, the fragment's bound fields hold the activity's
 * views, the toggle is off and the no-flash toast appears.
 */
package com.brarofen.led.flash.light;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.brarofen.led.flash.light.pages.main.MainActivity;
import com.roky.flashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsOnTheScreenLightWithoutFlash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Object fragment = activity.getFragmentManager().findFragmentByTag("ScreenLightFragment");
        ImageView toggle = activity.findViewById(R.id.flashToggleIv);
        // assertSame proves that the binding in BaseFragment.onViewCreated filled the fields with
        // the very views the activity holds.
        assertSame(toggle, ReflectionHelpers.getField(fragment, "flashToggleIv"));
        assertSame(activity.findViewById(R.id.screenV), ReflectionHelpers.getField(fragment, "screenV"));
        assertFalse(toggle.isSelected());
        // This test sets no flash feature, so the app shows its no-flash message.
        assertEquals(activity.getString(R.string.device_not_support_flash_light), ShadowToast.getTextOfLatestToast());
    }
}
