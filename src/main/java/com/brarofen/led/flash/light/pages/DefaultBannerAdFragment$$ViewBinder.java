/*
 * Binds the banner container for banner-ad fragments and returns an unbinder that clears it.
 * Subclasses can override createUnbinder and releaseViews, calling super, to bind and clear more
 * fields.
 */
package com.brarofen.led.flash.light.pages;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.roky.flashlight.R;

public class DefaultBannerAdFragment$$ViewBinder<T extends DefaultBannerAdFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable factory so that subclass binders get their own
    // unbinder type back from this bind.
    DefaultBannerAdFragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bannerAdFl, "field 'bannerAdFl'");
    target.bannerAdFl = finder.castView(view, R.id.bannerAdFl, "field 'bannerAdFl'");
    return unbinder;
  }

  protected DefaultBannerAdFragmentUnbinder<T> createUnbinder(T target) {
    return new DefaultBannerAdFragmentUnbinder<T>(target);
  }

  public static class DefaultBannerAdFragmentUnbinder<T extends DefaultBannerAdFragment> implements Unbinder {
    private T target;

    protected DefaultBannerAdFragmentUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final and single-use: once target is null, a repeated call throws IllegalStateException
     * instead of clearing fields again.
     */
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.bannerAdFl = null;
    }
  }
}
