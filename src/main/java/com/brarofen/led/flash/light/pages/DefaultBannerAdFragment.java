/*
 * Base fragment that gives BannerAdFragment its ad unit id, its banner container and the
 * ads-enabled flag, and logs banner clicks and impressions. Ads are on unless RatePrompt reports
 * that the ad block was removed. After the base onViewCreated, a logging listener is attached when
 * an ad view exists, and onDestroy removes it before the base teardown.
 */
package com.brarofen.led.flash.light.pages;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.EventLogger;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.roky.flashlight.R;

import commonlib.pages.BannerAdFragment;
import commonlib.rate.RatePrompt;

public class DefaultBannerAdFragment extends BannerAdFragment {

    @BindView(R.id.bannerAdFl) FrameLayout bannerAdFl;

    @Override
    protected boolean isAdEnabled() {
        return !RatePrompt.getExistingInstance().isAdBlockRemoved();
    }

    @Override
    protected String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    public ViewGroup getAdContainer() {
        return bannerAdFl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs first, so any adView it creates is available to the check
        // below.
        super.onViewCreated(view, savedInstanceState);

        // Without an adView no listener is attached and no banner events are logged.
        if (null != adView) {
            AdListener adListener = new AdListener() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();

                    EventLogger.logBannerClicked("ca-app-pub-0000000000000000/0000000000");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    EventLogger.logBannerShown("ca-app-pub-0000000000000000/0000000000");
                }
            };

            adView.setAdListener(adListener);
        }
    }

    @Override
    public void onDestroy() {
        if (null != adView) {
            // The anonymous listener holds a reference to this fragment, so it is removed from
            // adView before the base destroy runs.
            adView.setAdListener(null);
        }
        super.onDestroy();
    }
}
