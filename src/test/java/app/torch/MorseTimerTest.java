package app.torch;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MorseTimerTest {
    @Test
    public void messageBuildsOneTableEntryPerCharacterAndCountsEveryUnit() {
        MorseTimer timer = new MorseTimer();
        timer.setHandler(new Handler(Looper.getMainLooper()));
        timer.setMessage("sos");
        assertEquals(2, timer.morseTable.size());
        assertArrayEquals("...".toCharArray(), timer.morseTable.get('s'));
        assertArrayEquals("---".toCharArray(), timer.morseTable.get('o'));
        assertEquals(9, timer.totalUnits);
        assertEquals("...---...", new String(timer.morseChars));

        timer.setMessage("");
        assertEquals("sos", timer.message);
        assertEquals(9, timer.totalUnits);
    }
}
