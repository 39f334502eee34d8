/*
 * Binds the banner container for banner-ad activities and returns an unbinder that clears it.
 * Subclasses override createUnbinder to supply their own unbinder type, and they override
 * releaseViews to clear their own fields after calling super.
 */
package com.brarofen.led.flash.light.pages;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.roky.flashlight.R;

public class DefaultBannerAdActivity$$ViewBinder<T extends DefaultBannerAdActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable factory, so a subclass calling super.bind gets its
    // own unbinder type back.
    DefaultBannerAdUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bannerAdFl, "field 'bannerAdFl'");
    target.bannerAdFl = finder.castView(view, R.id.bannerAdFl, "field 'bannerAdFl'");
    return unbinder;
  }

  protected DefaultBannerAdActivity$$ViewBinder.DefaultBannerAdUnbinder<T> createUnbinder(
      T target) {
    return new DefaultBannerAdActivity$$ViewBinder.DefaultBannerAdUnbinder<>(target);
  }

  protected static class DefaultBannerAdUnbinder<T extends DefaultBannerAdActivity> implements Unbinder {
    private T target;

    protected DefaultBannerAdUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbind is final and can succeed only once. target is nulled afterwards, so a second call
     * throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.bannerAdFl = null;
    }
  }
}
