/*
 * Tests BlinkTimer driving a Camera1Torch through a handler on the main looper, whose clock
 * TestApp.idle advances: the mapping from speed to interval, steady light at interval 0, equal on
 * and off phases, and that stop and a repeated start leave no stray toggles.
 */
package app.torch;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.brarofen.led.flash.light.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlinkTimerTest {
    final Camera1Torch torch = new Camera1Torch();
    final BlinkTimer timer = new BlinkTimer();

    {
        timer.setTorch(torch);
        timer.setHandler(new Handler(Looper.getMainLooper()));
    }

    @Test
    public void speedsMapToPhaseLengths() {
        assertEquals(0, BlinkTimer.intervalFor(0));
        assertEquals(500, BlinkTimer.intervalFor(1));
        assertEquals(250, BlinkTimer.intervalFor(2));
        // For speeds 1 to 3 the interval is 500 / speed, truncated: 500 / 3 gives 166.
        assertEquals(166, BlinkTimer.intervalFor(3));
    }

    @Test
    public void intervalZeroIsSteadyAndStopSwitchesItOff() {
        timer.start(0);
        assertTrue(torch.isTorchOn());
        // Five seconds pass with the torch still on, so interval 0 schedules no toggling.
        TestApp.idle(5000);
        assertTrue(torch.isTorchOn());
        timer.stop();
        assertFalse(torch.isTorchOn());
    }

    @Test
    public void blinksInEqualPhasesAndStopLeavesItOff() {
        timer.start(100);
        TestApp.idle(0);
        assertTrue(torch.isTorchOn());
        TestApp.idle(100);
        assertFalse(torch.isTorchOn());
        TestApp.idle(100);
        assertTrue(torch.isTorchOn());
        timer.stop();
        assertFalse(torch.isTorchOn());
        // A second later the torch is still off, so stop also dropped the toggle that was pending.
        TestApp.idle(1000);
        assertFalse(torch.isTorchOn());
    }

    @Test
    public void restartKeepsOneChain() {
        timer.start(100);
        // If the first start's chain survived, two toggles would fall at 100 ms and the torch
        // would be lit again.
        timer.start(100);
        TestApp.idle(0);
        TestApp.idle(100);
        assertFalse(torch.isTorchOn());
    }
}
