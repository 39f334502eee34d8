/*
 * Wraps an interstitial ad so it is loaded ahead of time, is shown only when the subclass gate
 * allows it, and loads again after a close. attach must be called before requestShow, because it
 * stores the ad, sets this object as its listener and starts the first load. requestShow answers
 * false at once when the ad is not shown; when it is shown, onShow lets the subclass record the
 * show, and onAdClosed later answers true to the stored callback.
 */
package commonlib.ads;

import app.EventLogger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public abstract class InterstitialAdBase extends AdListener implements AdShowListener {

    protected InterstitialAd ad;

    protected Reference<ShowCallback> callbackRef;

    protected InterstitialAdBase() {

    }

    public void attach(InterstitialAd admob) {
        this.ad = admob;
        ad.setAdListener(this);
        loadAd();
    }

    @Override
    public void requestShow(ShowCallback callback) {
        boolean canShow = canShow();
        boolean loaded = ad.isLoaded();
        if (canShow && loaded) {
            // The callback is stored before showing so that onAdClosed can report true to it; it is held
            // softly, so it may be gone by then.
            setCallback(callback);
            onShow();
            // The listener is set to this object again just before show, so the close and click
            // events of this showing reach onAdClosed and onAdClicked here.
            ad.setAdListener(this);
            EventLogger.logAdsAdmob();
            ad.show();
        } else {
            callback.onResult(false);
        }
    }

    public void setCallback(ShowCallback callback) {
        this.callbackRef = new SoftReference<ShowCallback>(callback);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        EventLogger.logEarnAdmob();
    }

    @Override
    public void onAdClosed() {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onResult(true);
        }
        // A new ad is requested after each close so the next requestShow can find one loaded.
        loadAd();
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        // A retry is started only when no load is already in progress.
        if (!ad.isLoading()) {
            loadAd();
        }
    }

    protected void loadAd() {
        ad.loadAd(new AdRequest.Builder().build());
    }

    protected abstract boolean canShow();

    protected abstract void onShow();
}
