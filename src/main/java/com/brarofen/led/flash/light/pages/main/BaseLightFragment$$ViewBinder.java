/*
 * Wires the views of the light page to a BaseLightFragment and unwires them again. bind first lets
 * the parent binder do its share, then finds each required view. It stores each view both in the
 * unbinder and, for screenV and flashToggleIv, on the target, and routes every click to
 * target.onClick through a debouncing listener. The unbinder keeps its own view references, so
 * releaseViews can clear the listeners after the target's fields are nulled.
 */
package com.brarofen.led.flash.light.pages.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment$$ViewBinder;
import com.roky.flashlight.R;

public class BaseLightFragment$$ViewBinder<T extends BaseLightFragment> extends DefaultBannerAdFragment$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast expects super.bind to return the unbinder made by createUnbinder below; a different
    // unbinder type would fail here with a ClassCastException.
    BaseLightFragmentUnbinder unbinder = (BaseLightFragmentUnbinder) super.bind(finder, target, source);
    unbinder.screenView = finder.findRequiredView(source, R.id.screenV, "field 'screenV' and method 'onClick'");
    target.screenV = unbinder.screenView;
    unbinder.screenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.flashToggleView = finder.findRequiredView(source, R.id.flashToggleIv, "field 'flashToggleIv' and method 'onClick'");
    target.flashToggleIv = finder.castView(unbinder.flashToggleView, R.id.flashToggleIv, "field 'flashToggleIv'");
    unbinder.flashToggleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // screenIv and frequencyIv are looked up only to attach click handlers; the target has no
    // field for them.
    unbinder.screenIvView = finder.findRequiredView(source, R.id.screenIv, "method 'onClick'");
    unbinder.screenIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    unbinder.frequencyIvView = finder.findRequiredView(source, R.id.frequencyIv, "method 'onClick'");
    unbinder.frequencyIvView.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  @Override protected BaseLightFragmentUnbinder<T> createUnbinder(T target) {
    return new BaseLightFragmentUnbinder<T>(target);
  }

  protected static class BaseLightFragmentUnbinder<T extends BaseLightFragment> extends DefaultBannerAdFragment$$ViewBinder.DefaultBannerAdFragmentUnbinder<T> {
    View screenView;

    View flashToggleView;

    View screenIvView;

    View frequencyIvView;

    protected BaseLightFragmentUnbinder(T target) {
      super(target);
    }

    /**
     * Must undo exactly what bind set: every listener added there is cleared, and only the two
     * target fields that bind assigned are nulled.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      screenView.setOnClickListener(null);
      target.screenV = null;
      flashToggleView.setOnClickListener(null);
      target.flashToggleIv = null;
      screenIvView.setOnClickListener(null);
      frequencyIvView.setOnClickListener(null);
    }
  }
}
