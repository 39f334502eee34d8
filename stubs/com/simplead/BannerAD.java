/*
 * Stand-in for the self-promotion ad library (not served here): a view that shows the image of a
 * loaded ad of its type, reports it shown, and reports a click on it.
 */
package com.simplead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BannerAD extends ImageView {
    private final AdType type;
    private BannerADListener listener;
    private AdManager.LoadedAd shown;

    public BannerAD(Context context, AdType type) {
        super(context);
        this.type = type;
        setScaleType(ScaleType.FIT_XY);
        setOnClickListener(v -> {
            if (shown != null && listener != null) listener.onAdClicked(shown.appId);
        });
    }

    public void setBannerADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void setAdSize(int width, int height) {
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    public void loadAd() {
        shown = AdManager.getInstance().nextAd(type);
        if (shown == null) return;
        setImageBitmap(shown.image);
        if (listener != null) listener.onAdShown(shown.appId);
    }
}
