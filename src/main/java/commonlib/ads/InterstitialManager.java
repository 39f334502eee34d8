/*
 * Single interstitial whose show gate is a 90-second throttle: canShow asks the TimeGate, and
 * onShow restarts its timer.
 */
package commonlib.ads;

import commonlib.timer.TimeGate;

public class InterstitialManager extends InterstitialAdBase {

    private static AdShowListener instance;
    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static AdShowListener getInstance() {
        if (instance != null) {
            return instance;
        } else {
            instance = new InterstitialManager();
            return instance;
        }
    }

    /**
     * 90000 ms is 90 seconds between shows.
     */
    TimeGate throttle = new TimeGate(90000);


    private InterstitialManager() {
    }


    @Override
    protected boolean canShow() {
        return throttle.isExpired();
    }

    @Override
    public void onShow() {
        throttle.markShown();
    }


}
