/*
 * Plays Morse dots and dashes as a sine tone through a streaming mono 16-bit AudioTrack. The tone
 * buffers are computed up front from the dot and dash lengths and rebuilt whenever a length setter
 * runs. play writes the matching buffer, and release frees the track.
 */
package app.morse;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * emit morse code by audio
 */
public class AudioMorse extends MorseOutput{

    /**
     * These two must stay declared above dotSound and dashSound, because field initializers run in
     * order; otherwise generateTone would see zeros and build empty tones.
     */
    int sampleRate = 8000;
    int pitchDivisor = 800;

    AudioTrack audioTrack;

    /**
     * Built at construction from the base defaults of 100 and 300 ms, and again by the length
     * setters.
     */
    byte[] dotSound = generateTone(dotLength, sampleRate, pitchDivisor);
    byte[] dashSound = generateTone(dashLength, sampleRate, pitchDivisor);

    @Override
    public void setDotLength(long dotLength) {
        super.setDotLength(dotLength);
        dotSound = generateTone(dotLength, sampleRate, pitchDivisor);
    }

    @Override
    public void setDashLength(long dashLength) {
        super.setDashLength(dashLength);
        dashSound = generateTone(dashLength, sampleRate, pitchDivisor);
    }

    public static byte[] generateTone(long durationMs, int sampleRate, int pitchDivisor) {
        // Example: 100 ms at 8000 Hz gives 800 samples and 1600 bytes. The integer division
        // sampleRate / pitchDivisor gives 10 samples per cycle, which makes an 800 Hz tone.
        int numSamples = (int) durationMs * sampleRate / 1000;
        double[] samples = new double[numSamples];
        byte[] generatedSound = new byte[2 * numSamples];
        for (int i = 0; i < numSamples; ++i) {
            samples[i] = Math.sin(2 * Math.PI * i / (sampleRate / pitchDivisor));
        }
        int idx = 0;
        for (final double dVal : samples) {
            // Each sample is scaled to the 16-bit range and stored little-endian, low byte first,
            // as ENCODING_PCM_16BIT expects.
            final short val = (short) (dVal * Short.MAX_VALUE);
            generatedSound[idx++] = (byte) (val & 0x00ff);
            generatedSound[idx++] = (byte) ((val & 0xff00) >>> 8);
        }
        return generatedSound;
    }

    public AudioMorse(Context context) {
        super(context);
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    public void release(){
        // stop throws IllegalStateException on a track that was never initialized; catching it
        // lets release still run.
        try {
            audioTrack.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        audioTrack.release();
    }

    @Override
    public void play(char morseCode) {
        audioTrack.play();
        if (morseCode == '.') {
            // Any symbol other than '.' or '-' writes nothing, although the track has already been
            // started.
            audioTrack.write(dotSound, 0, dotSound.length);
        } else if(morseCode == '-'){
            audioTrack.write(dashSound, 0, dashSound.length);
        }
    }
}
