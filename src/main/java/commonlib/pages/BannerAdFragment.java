/*
 * Base fragment that builds a smart banner ad into a container once its view exists, and pauses,
 * resumes, hides or destroys that banner as the fragment's lifecycle runs. Subclasses say whether
 * ads are on and which unit to load. They also supply the container by overriding getAdContainer.
 * Because onViewCreated may run again for a new view, an older banner is destroyed first, and
 * onDestroy detaches and destroys whichever banner is current.
 */
package commonlib.pages;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public abstract class BannerAdFragment extends BaseFragment {
    protected AdView adView;

    protected abstract boolean isAdEnabled();

    /**
     * Returns null unless overridden, so by default no banner is ever created and the lifecycle
     * methods find adView null.
     */
    public ViewGroup getAdContainer() {
        return null;
    }

    protected abstract String getAdUnitId();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isAdEnabled() && getAdUnitId() != null && getAdContainer() != null) {
            // A banner from an earlier view of this fragment is destroyed before it is replaced.
            if (adView != null) {
                adView.destroy();
            }
            // The banner is built with the application context from getActivity(), so the fragment
            // must be attached when its view is created.
            adView = new AdView(getActivity().getApplicationContext());
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setAdUnitId(getAdUnitId());
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(new AdRequest.Builder().build());
            getAdContainer().addView(adView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isAdEnabled()) {
            if (adView != null) {
                adView.resume();
            }
        } else {
            // With ads now off, an existing banner is only hidden; it stays in its container until
            // onDestroy.
            if (getAdUnitId() != null && getAdContainer() != null && adView != null) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            if (getAdContainer() != null) {
                getAdContainer().removeView(adView);
            }
            adView.destroy();
        }
        super.onDestroy();
    }
}
