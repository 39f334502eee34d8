/*
 * Flashes a message in Morse on a torch through two Handler runnables. lightOnRunnable lights the
 * current symbol for its dot or dash time. advanceRunnable then turns the light off, moves the
 * position and schedules the next symbol after a symbol, letter or word gap. morseChars holds the
 * whole message's encoding, while morseTable gives each character's own code so that unitIndex can
 * tell where a letter ends. After the last symbol the position wraps to the start.
 */
package app.torch;

import android.os.Handler;
import android.text.TextUtils;

import app.morse.MorseEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * timer to emit morse code
 */
public class MorseTimer {

    long dotOnMs = 200;
    long dashOnMs = 600;

    long symbolGapMs = 200;
    long letterGapMs = 600;
    long wordGapMs = 1400;

    boolean running = false;

    TorchController torch;
    Handler handler;

    String message;//message in origin format
    char[] messageChars;
    char[] morseChars;

    int totalUnits = 0;
    int charIndex = 0;
    int morseIndex = 0;
    int unitIndex = 0;

    Map<Character, char[]> morseTable = new HashMap<>();

    public void stop(){
        running = false;
        // Removing both runnables, plus the running check in advanceRunnable, keeps a queued
        // callback from continuing the sequence.
        handler.removeCallbacks(lightOnRunnable);
        handler.removeCallbacks(advanceRunnable);
        if(torch !=null) torch.setTorch(false);
    }

    public void reset(){
        stop();
        charIndex =0;
        morseIndex =0;
        unitIndex = 0;
    }

    Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) return;
            torch.setTorch(false);

            char curChar = messageChars[charIndex];
            char[] codes = morseTable.get(curChar);

            // At the last symbol of the whole encoding, all three indices return to 0 and the next
            // round begins after a word gap.
            if(morseIndex==morseChars.length-1){
                charIndex = 0;
                morseIndex = 0;
                unitIndex = 0;
                handler.postDelayed(lightOnRunnable, wordGapMs);
            }else {
                morseIndex++;
                char nextMorse = morseChars[morseIndex];
                // Example: with a three-symbol letter and unitIndex 2, the letter is done, so
                // charIndex moves on. The gap is a word gap when the next encoded symbol is a
                // space, and otherwise a letter gap.
                if(unitIndex == codes.length-1 ){
                    charIndex++;
                    unitIndex = 0;
                    if (nextMorse == ' ') {
                        handler.postDelayed(lightOnRunnable, wordGapMs);
                    } else {
                        handler.postDelayed(lightOnRunnable, letterGapMs);
                    }
                }else {
                    unitIndex++;
                    // Every symbol within a letter follows a symbol gap, a repeat of the same one too.
                    handler.postDelayed(lightOnRunnable, symbolGapMs);
                }
            }
        }
    };

    Runnable lightOnRunnable = new Runnable() {
        @Override
        public void run() {
            // A space is a word break and stays dark; any symbol other than '.' takes the dash
            // duration.
            torch.setTorch(morseChars[morseIndex] != ' ');
            long delay = morseChars[morseIndex] == '.' ? dotOnMs : dashOnMs;
            handler.postDelayed(advanceRunnable, delay);
        }
    };

    public void setHandler(Handler h){
        handler = h;
    }

    public void setTorch(TorchController tc){
        torch = tc;
    }

    public void setMessage(String message){
        reset();
        if(TextUtils.isEmpty(message)) return;
        // The new text replaces the old only when it differs; reset above runs regardless, so an
        // empty or repeated message still stops the light and rewinds.
        if(this.message!=null && this.message.equals(message)) return;

        this.message  = message;
        messageChars = message.toCharArray();
        morseChars = MorseEncoder.encode(message).toCharArray();

        morseTable.clear();
        totalUnits = 0;
        for(int i=0; i<messageChars.length;i++){
            char c = messageChars[i];
            char[] codes = MorseEncoder.encode(c).toCharArray();
            totalUnits+= codes.length;
            morseTable.put(c,codes);
        }
    }
}
