/*
 * Stand-in for the ad service's banner view (the ad SDK is not served here, and no ad server is
 * reached). It is a plain grey bar: once loaded it reports an impression when it is attached to
 * a window, and a click when it is tapped while not paused; destroyed, it reports nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private AdListener listener;
    private AdSize size;
    private String adUnitId;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        setOnClickListener(v -> {
            if (loaded && !paused && listener != null) listener.onAdClicked();
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize size) {
        this.size = size;
        setMinimumHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !destroyed && adUnitId != null && size != null;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) listener.onAdImpression();
    }
}
