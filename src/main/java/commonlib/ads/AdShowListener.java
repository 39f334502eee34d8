/*
 * Lets a caller ask for an ad to show and get a boolean result back through ShowCallback.
 */
package commonlib.ads;

public interface AdShowListener {

    interface ShowCallback {
        void onResult(boolean clicked);
    }

    void requestShow(ShowCallback callback);
}
