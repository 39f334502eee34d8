/*
 * Base for Morse symbol sinks: subclasses implement play for one symbol and may override the
 * length setters, whose defaults are a 100 ms dot and a 300 ms dash.
 */
package app.morse;

import android.content.Context;

/**
 * base class to emit morse code
 *
 * implemented by audio
 */

public abstract class MorseOutput {
    protected Context context;

    protected long dotLength = 100;
    protected long dashLength = 300;

    public MorseOutput(Context context) {
        this.context = context;
    }

    public void setDotLength(long dotLength) {
        this.dotLength = dotLength;
    }

    public void setDashLength(long dashLength) {
        this.dashLength = dashLength;
    }

    public abstract void play(char morseCode);
}
