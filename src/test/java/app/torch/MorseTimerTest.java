/*
 * Tests MorseTimer's parsing of a message into a table keyed by character, a symbol string and a
 * unit count, and its lighting schedule on the main looper, checked through a torch stub that
 * keeps only the last state it was set to.
 */
package app.torch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MorseTimerTest {
    @Test
    public void messageBuildsOneTableEntryPerCharacterAndCountsEveryUnit() {
        MorseTimer timer = new MorseTimer();
        timer.setHandler(new Handler(Looper.getMainLooper()));
        timer.setMessage("sos");
        // "s" and "o" give two entries, because a repeated character shares one.
        assertEquals(2, timer.morseTable.size());
        assertArrayEquals("...".toCharArray(), timer.morseTable.get('s'));
        assertArrayEquals("---".toCharArray(), timer.morseTable.get('o'));
        // Nine symbols: three in each letter of "s", "o", "s".
        assertEquals(9, timer.totalUnits);
        assertEquals("...---...", new String(timer.morseChars));

        // An empty message is ignored, keeping the previous text and count.
        timer.setMessage("");
        assertEquals("sos", timer.message);
        assertEquals(9, timer.totalUnits);
    }

    @Test
    public void repeatedSymbolsAreSeparatedAndASpaceStaysDark() {
        MorseTimer timer = new MorseTimer();
        Handler handler = new Handler(Looper.getMainLooper());
        boolean[] lit = {false};
        timer.setHandler(handler);
        timer.setTorch(new TorchController() {
            @Override public void toggle() {}
            @Override public void setTorch(boolean on) { lit[0] = on; }
            @Override public boolean isTorchOn() { return lit[0]; }
        });
        timer.setMessage("s e");
        // The sequence is started through the fields: running is set and lightOnRunnable is posted
        // to run at time 0.
        timer.running = true;
        handler.post(timer.lightOnRunnable);
        // s lit at 0, 400 and 800 for 200 ms each, a word gap, the space, a letter gap, e at 3600
        long[] at = {0, 300, 500, 1100, 2500, 3700, 3900};
        boolean[] on = {true, false, true, false, false, true, false};
        long now = 0;
        for (int i = 0; i < at.length; i++) {
            // idleFor takes the difference since the last check, so the looper clock reaches each
            // absolute time in at.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at[i] - now));
            now = at[i];
            assertEquals("lit at " + now + " ms", on[i], lit[0]);
        }
    }
}
