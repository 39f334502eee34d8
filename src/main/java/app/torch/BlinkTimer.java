/*
 * Blinks a torch by alternately posting on and off runnables to a Handler. Each waits intervalMs
 * before scheduling the other, so one full blink takes twice the interval. An interval of 0 means
 * a steady light. The running flag makes runnables that are already queued exit after stop.
 */
package app.torch;

import android.os.Handler;

/**
 * flash controller
 */
public class BlinkTimer {

    Handler handler;

    boolean running = false;
    long intervalMs = 0;

    TorchController torch;

    public static long computeInterval(float levelCurrent, float levelMax){
        if (levelMax ==0) return 0;
        // Scales 500 ms by the level ratio. intervalFor(level) passes 1 over level, so level 5
        // gives 100 ms and level 0 gives 0, a steady light.
        return (long) (500 * levelCurrent / levelMax);
    }

    public static long intervalFor(float level){
        return computeInterval(1, level);
    }

    public void setHandler(Handler h){
        handler = h;
    }

    public void setTorch(TorchController torchController){
        torch = torchController;
    }

    public void stop(){
        if(!running) return;
        running = false;
        handler.removeCallbacks(onRunnable);
        handler.removeCallbacks(offRunnable);
        if(torch.isTorchOn()) torch.toggle();
    }

    public void start(long intervalMs){
        if(torch == null) return;

        // Removing pending runnables first keeps a restart from running two on/off chains at once.
        if(running) {
            handler.removeCallbacks(onRunnable);
            handler.removeCallbacks(offRunnable);
        }
        this.intervalMs = intervalMs;
        running = true;
        if(0 == intervalMs) torch.setTorch(true);
        else handler.post(onRunnable);
    }

    Runnable onRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) return;
            torch.setTorch(true);
            handler.postDelayed(offRunnable,intervalMs);
        }
    };

    Runnable offRunnable = new Runnable() {
        @Override
        public void run() {
            if(!running) return;
            torch.setTorch(false);
            handler.postDelayed(onRunnable,intervalMs);
        }
    };
}
