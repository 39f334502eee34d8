/*
 * Tests the Morse pieces: the encoder's table, its case folding and its joining of codes; the
 * order of callbacks MorsePlayer sends and the gap it waits between repeated symbols; and the tone
 * buffers AudioMorse writes, observed through Robolectric's AudioTrack shadow. MorsePlayer is a
 * shared instance, so the player test saves its three gaps and puts them back, together with a
 * null listener, in finally.
 */
package app.morse;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MorseRulesTest {
    @Test
    public void encodesLettersInBothCasesDigitsSpaceAndUnknown() {
        assertEquals("...", MorseEncoder.encode('s'));
        assertEquals("...", MorseEncoder.encode('S'));
        assertEquals("---", MorseEncoder.encode('O'));
        assertEquals("-----", MorseEncoder.encode('0'));
        assertEquals("....-", MorseEncoder.encode('4'));
        assertEquals(" ", MorseEncoder.encode(' '));
        // '#' has no entry, so it encodes to an empty string and adds nothing to a joined text.
        assertEquals("", MorseEncoder.encode('#'));
        String text = "Hi 2U#";
        StringBuilder joined = new StringBuilder();
        for (char c : text.toCharArray()) joined.append(MorseEncoder.encode(c));
        assertEquals(joined.toString(), MorseEncoder.encode(text));
        // Traced: H "....", i "..", space " ", 2 "..---", U "..-" and # "" joined with no
        // separator give "...... ..---..-".
        assertEquals("...... ..---..-", MorseEncoder.encode(text));
    }

    @Test
    public void playerCallsInOrderAndNumbersUnitsAcrossTheText() throws Exception {
        MorsePlayer player = MorsePlayer.getInstance();
        long[] gaps = {player.symbolGap, player.letterGap, player.wordGap};
        // Zero gaps let the text finish inside the polling loop below; the callbacks arrive while
        // this thread sleeps, so the lists are copy-on-write.
        player.symbolGap = player.letterGap = player.wordGap = 0;
        List<String> calls = new CopyOnWriteArrayList<>();
        List<Long> unitTimes = new CopyOnWriteArrayList<>();
        player.setListener(new MorsePlayer.PlayListener() {
            @Override public void onCharStart(int index) { calls.add("char" + index); }
            @Override public void onCharEnd(int index) { calls.add("/char" + index); }
            @Override public void onUnitStart(int index) { calls.add("unit" + index); unitTimes.add(System.nanoTime()); }
            @Override public void onUnitEnd(int index) { calls.add("/unit" + index); unitTimes.add(System.nanoTime()); }
            @Override public void onTextStart() { calls.add("text"); }
            @Override public void onTextEnd() { calls.add("/text"); }
        });
        try {
            player.setText("an");
            player.restart();
            // Polls every 10 ms for at most 300 rounds, about 3 s, until onTextEnd has been
            // recorded.
            for (int i = 0; i < 300 && !calls.contains("/text"); i++) Thread.sleep(10);
            // Unit indexes count across the whole text and char indexes count characters: a ".-"
            // gives units 0 and 1, and n "-." gives units 2 and 3.
            assertEquals(List.of("text", "char0", "unit0", "/unit0", "unit1", "/unit1", "/char0",
                    "char1", "unit2", "/unit2", "unit3", "/unit3", "/char1", "/text"), calls);
            assertEquals(4, player.totalUnits);

            player.symbolGap = 100;
            player.setText("i");
            calls.clear();
            unitTimes.clear();
            player.restart();
            for (int i = 0; i < 300 && !calls.contains("/text"); i++) Thread.sleep(10);
            // For "i" ("..") unitTimes holds start0, end0, start1, end1, so entries 1 and 2 span
            // the gap between the dots; 100 ms is 100_000_000 ns.
            assertTrue("a repeated dot follows a symbol gap", unitTimes.get(2) - unitTimes.get(1) >= 100_000_000L);
        } finally {
            player.setListener(null);
            player.symbolGap = gaps[0];
            player.letterGap = gaps[1];
            player.wordGap = gaps[2];
        }
    }

    @Test
    public void audioWritesADotOrADashToneAndNothingElse() {
        List<Integer> written = new ArrayList<>();
        // Records the byte length of each buffer written to any AudioTrack.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            AudioMorse audio = new AudioMorse(RuntimeEnvironment.getApplication());
            audio.play('.');
            audio.play('-');
            audio.play(' ');
            audio.release();
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        // Only the dot and the dash write a tone, and the dash is three times the dot's length;
        // the space writes nothing.
        assertEquals(List.of(1600, 4800), written);
    }

    @Test
    public void toneIsLittleEndianSixteenBitAt800Hz() {
        // 100 ms at 8000 samples per second is 800 samples of two bytes each, so 1600 bytes.
        byte[] tone = AudioMorse.generateTone(100, 8000, 800);
        assertEquals(1600, tone.length);
        // Bytes 4 and 5 hold the sample at index 2, low byte first; at 800 Hz and 8000 Hz a period
        // is 10 samples, so the sample is sin(2π·2/10) scaled by 32767.
        short second = (short) ((tone[5] << 8) | (tone[4] & 0xff));
        assertEquals((short) (Math.sin(2 * Math.PI * 2 / 10) * 32767), second);
        // Ten samples take 20 bytes, so the wave repeats every 20 bytes.
        assertEquals(tone[0], tone[20]);
        assertEquals(tone[5], tone[25]);
    }
}
