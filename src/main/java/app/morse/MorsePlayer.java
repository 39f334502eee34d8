/*
 * Plays a text as Morse on a background thread owned by one shared instance. setText encodes each
 * character through MorseEncoder. restart, pause, resume and stop change the position and the
 * paused flag under lock. run waits while paused, then plays one character per pass: the gaps, the
 * listener callbacks and output.play for each symbol. A reset counter lets the loop tell when stop
 * or restart moved the position during a character, so it does not advance past the new start.
 */
package app.morse;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MorsePlayer implements Runnable{

    public interface PlayListener{
        void onCharStart(int index);
        void onCharEnd(int index);
        void onUnitStart(int index);
        void onUnitEnd(int index);
        void onTextStart();
        void onTextEnd();
    }

    private static PlayListener silentListener = new PlayListener(){
        @Override public void onCharStart(int index) {}
        @Override public void onCharEnd(int index) {}
        @Override public void onUnitStart(int index) {}
        @Override public void onUnitEnd(int index) {}
        @Override public void onTextStart() {}
        @Override public void onTextEnd() {}
    };

    private static MorsePlayer instance = new MorsePlayer();

    long dotDuration = 200;
    long dashDuration = 600;

    long symbolGap = 200;
    long letterGap = 600;
    long wordGap = 1400;

    /**
     * Never null: setListener swaps in the no-op listener for null, so callbacks need no checks.
     */
    PlayListener listener = silentListener;
    MorseOutput output;

    Thread thread;
    Object lock = new Object();
    boolean paused = true;

    String text;//message in origin format
    char[] chars;

    int totalUnits = 0;
    int charIndex = 0;
    int unitIndex = 0;
    int resets = 0;//counts stop and restart, so a character they cut short does not advance the index

    Map<Character, char[]> morseTable = new HashMap<>();

    public static MorsePlayer getInstance(){
        return instance;
    }

    /**
     * Pushes this player's 200 and 600 ms durations to the new output, replacing its own defaults
     * such as the audio 100 and 300.
     */
    public void setOutput(MorseOutput morseOutput){
        output = morseOutput;
        if(output!=null) {
            //update output with morse info
            output.setDotLength(dotDuration);
            output.setDashLength(dashDuration);
        }
    }

    public void setListener(PlayListener listener){
        if(listener !=null) this.listener = listener;
        else this.listener = silentListener;
    }

    /**
     * The thread starts when the static instance is created. It blocks in lock.wait because chars
     * is null and paused starts true.
     */
    private MorsePlayer(){
        thread = new Thread(this);
        thread.start();
    }

    public void setText(String text){
        // Stopping first means any call rewinds to the start, even when the checks below return
        // early.
        stop();

        if(TextUtils.isEmpty(text)) return;
        if(this.text !=null && this.text.equals(text)) return;

        this.text = text;
        chars = text.toCharArray();

        morseTable.clear();
        totalUnits = 0;
        for(int i=0; i<chars.length;i++){
            char c = chars[i];
            char[] codes = MorseEncoder.encode(c).toCharArray();
            totalUnits+= codes.length;
            // The table is keyed by character, so repeats share one entry while totalUnits still
            // counts each occurrence: "EE" stores one code and counts it twice.
            morseTable.put(c,codes);
        }
    }

    public void restart(){
        if(chars ==null) return;
        synchronized (lock){
            charIndex =0;
            unitIndex = 0;
            resets++;
            paused = false;
            lock.notifyAll();
        }
    }

    public void pause(){
        if(chars ==null) return;
        synchronized (lock){
            paused = true;
        }
    }

    public void resume(){
        if(chars ==null) return;
        synchronized (lock){
            paused = false;
            // A finished text leaves the position equal to the length, so resume rewinds it and
            // plays again rather than waking straight into the end-of-text check.
            if(charIndex == text.length()){
                charIndex = 0;
                unitIndex = 0;
            }
            lock.notifyAll();
        }
    }

    public void stop(){
        if(chars ==null) return;
        pause();
        synchronized (lock){
            charIndex = 0;
            unitIndex = 0;
            resets++;
        }
    }

    void sleepFor(long milliseconds){
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (true){
            int resetsSeen;
            synchronized (lock) {
                // At the end of the text this reports onTextEnd and pauses, then waits until
                // notifyAll from restart or resume.
                if (chars == null || charIndex == chars.length) {
                    if(chars!=null) listener.onTextEnd();
                    paused = true;
                }
                if (paused) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                resetsSeen = resets;
            }

            if(charIndex ==0) listener.onTextStart();

            // This runs outside the lock, so pause takes effect only after the current character
            // finishes.
            char curChar = chars[charIndex];
            char[] codes = morseTable.get(curChar);

            listener.onCharStart(charIndex);
            //play each morse unit of the current char
            for(int i=0; i<codes.length; i++){
                char morse = codes[i];
                //before each morse code, we need add a gap between it and last code

                if(i==0){
                    if(charIndex>0){//not the first char, gap to last char
                        char previousChar = chars[charIndex -1];
                        // A preceding space gives the 1400 ms word gap, and any other character
                        // the 600 ms letter gap; the first character gets no leading gap.
                        if(previousChar == ' ') sleepFor(wordGap);
                        else sleepFor(letterGap);
                    }
                }else {
                    // Every symbol after the first follows a symbol gap, a repeat of the same one too.
                    sleepFor(symbolGap);
                }
                listener.onUnitStart(unitIndex);
                //play sound
                if(output!=null) output.play(morse);

                listener.onUnitEnd(unitIndex);
                synchronized (lock) {
                    if (resets == resetsSeen) unitIndex++;
                }
            }

            // After the last character, a word gap comes before onCharEnd, which separates
            // repeated plays.
            if(charIndex == text.length()-1) sleepFor(wordGap);

            listener.onCharEnd(charIndex);
            synchronized (lock) {
                // If stop or restart ran during this character, resets differs from resetsSeen and
                // the index they set is kept, so playback starts from 0 rather than 1.
                if (resets == resetsSeen) charIndex++;
            }
        }
    }
}
