/*
 * Time throttle: isExpired is true until markShown is first called, then again only once more than
 * limitMillis have passed since the last mark.
 */
package commonlib.timer;

public class TimeGate {

    private long lastShown = -1;

    private long limitMillis;

    public TimeGate(long limitMillis) {
        // A zero or negative limit is rejected at construction.
        if (limitMillis <= 0) {
            throw new IllegalArgumentException("limit time must > 0");
        }
        this.limitMillis = limitMillis;
    }

    public boolean isExpired() {
        return lastShown < 0 || System.currentTimeMillis() - lastShown > limitMillis;
    }

    public void markShown() {
        lastShown = System.currentTimeMillis();
    }
}
