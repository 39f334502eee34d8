/*
 * Extends the banner-ad fragment binder for FrequencyFragment. After the parent binds its own
 * views, it looks up frequencyIv, morseTv and backIv, stores frequencyIv in the target and routes
 * clicks on all three to target.onClick. It keeps each view in its unbinder so releaseViews can
 * detach the listeners and clear the field.
 */
package com.brarofen.led.flash.light.pages.setting_frequency;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment$$ViewBinder;
import com.roky.flashlight.R;

public class FrequencyFragment$$ViewBinder<T extends FrequencyFragment> extends DefaultBannerAdFragment$$ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on the parent's bind returning the object built by createUnbinder, which is
    // overridden below to make a FrequencyUnbinder.
    FrequencyUnbinder<T> unbinder = (FrequencyUnbinder<T>)super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.frequencyIv, "field 'frequencyIv' and method 'onClick'");
    target.frequencyIv = finder.castView(view, R.id.frequencyIv, "field 'frequencyIv'");
    unbinder.frequencyView = view;
    // The debouncing listener ignores a click that comes right after another, so one quick double
    // tap does not cycle the speed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // morseTv and backIv get no field, only click routing, so only their views are kept for
    // unbinding.
    view = finder.findRequiredView(source, R.id.morseTv, "method 'onClick'");
    unbinder.morseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backIv, "method 'onClick'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override
  protected FrequencyUnbinder<T> createUnbinder(T target) {
    return new FrequencyUnbinder<>(target);
  }

  protected static class FrequencyUnbinder<T extends FrequencyFragment> extends DefaultBannerAdFragment$$ViewBinder.DefaultBannerAdFragmentUnbinder<T> {
    View frequencyView;
    View morseView;
    View backView;

    protected FrequencyUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      // The parent's views are released first, then each listener is removed so the views no
      // longer reach the fragment through them.
      super.releaseViews(target);
      frequencyView.setOnClickListener(null);
      target.frequencyIv = null;
      morseView.setOnClickListener(null);
      backView.setOnClickListener(null);
    }
  }
}
