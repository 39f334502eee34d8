/*
 * Base activity that adds a smart banner ad to a subclass-chosen container once a layout is set,
 * and ties that banner to the activity lifecycle. Three abstract hooks decide whether ads are on,
 * which unit to load and where the banner goes. The adView field is shared: setContentView creates
 * it, onResume resumes or hides it, onPause pauses it and onDestroy detaches and destroys it.
 */
package commonlib.pages;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class BannerAdActivity extends BaseActivity {
    protected AdView adView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The hooks are read after super.setContentView has inflated and bound the layout, so a
        // container taken from it exists. If any check fails, adView stays null and each lifecycle
        // method skips it.
        if (isAdEnabled() && getAdUnitId() != null && getAdContainer() != null) {
            adView = new AdView(getApplicationContext());
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setAdUnitId(getAdUnitId());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(new AdRequest.Builder().build());
            getAdContainer().addView(adView);
        }
    }

    protected abstract boolean isAdEnabled();

    protected abstract ViewGroup getAdContainer();

    protected abstract String getAdUnitId();

    @Override
    protected void onResume() {
        super.onResume();

        if (isAdEnabled()) {
            if (adView != null) {
                adView.resume();
            }
        } else {
            // A banner built while ads were enabled is hidden, not removed, when ads are later
            // turned off.
            if (getAdUnitId() != null && getAdContainer() != null && adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            if (getAdContainer() != null) {
                getAdContainer().removeView(adView);
            }
            adView.destroy();
        }
        super.onDestroy();
    }
}
