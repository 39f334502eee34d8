/*
 * Base activity that gives BannerAdActivity its ad unit id, its banner container and the
 * ads-enabled flag, and logs banner clicks and impressions. Ads are on unless RatePrompt reports
 * that the ad block was removed. setContentView attaches the logging listener when an ad view
 * exists, and onDestroy detaches it before the base teardown.
 */
package com.brarofen.led.flash.light.pages;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.EventLogger;

import butterknife.BindView;

import com.google.android.gms.ads.AdListener;
import com.roky.flashlight.R;

import commonlib.pages.BannerAdActivity;
import commonlib.rate.RatePrompt;

public class DefaultBannerAdActivity extends BannerAdActivity {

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
    protected ViewGroup getAdContainer() {
        return bannerAdFl;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // The listener is attached only if the base has an adView once the content view is set;
        // otherwise no banner events are logged.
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
    protected void onDestroy() {
        if (null != adView) {
            // The anonymous listener holds a reference to this activity, so it is removed from
            // adView before the base destroy runs.
            adView.setAdListener(null);
        }
        super.onDestroy();
    }

}
