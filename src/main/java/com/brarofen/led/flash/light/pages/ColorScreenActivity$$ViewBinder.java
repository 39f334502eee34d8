/*
 * Looks up the color screen's views in the source, stores them in the activity's fields, and
 * routes clicks on two of them to the activity's onClick. It extends the banner-ad binder.
 * super.bind creates the unbinder through the createUnbinder override here and also binds the
 * banner container. The unbinder keeps the two clickable views so it can detach their listeners
 * later, then nulls every bound field.
 */
package com.brarofen.led.flash.light.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;
import com.roky.flashlight.R;

public class ColorScreenActivity$$ViewBinder<T extends ColorScreenActivity> extends DefaultBannerAdActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast works only because super.bind gets its unbinder from createUnbinder, which this
    // class overrides to return a ColorScreenUnbinder.
    ColorScreenUnbinder unbinder = (ColorScreenUnbinder) super.bind(finder, target, source);
    View view;
    // screenV is a plain View, so no cast is needed. findRequiredView fails with the quoted
    // description if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.screenV, "field 'screenV' and method 'onClick'");
    target.screenV = view;
    // The view is also kept on the unbinder so its listener can be cleared independently of the
    // activity field.
    unbinder.screenView = view;
    // The debouncing listener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onClick'");
    target.backIv = finder.castView(view, R.id.backIv, "field 'backIv'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The picker and both bars are bound as fields only; the activity attaches their listeners
    // itself in onCreate.
    view = finder.findRequiredView(source, R.id.pickerLl, "field 'pickerLl'");
    target.pickerLl = finder.castView(view, R.id.pickerLl, "field 'pickerLl'");
    view = finder.findRequiredView(source, R.id.picker, "field 'picker'");
    target.picker = finder.castView(view, R.id.picker, "field 'picker'");
    view = finder.findRequiredView(source, R.id.saturationbar, "field 'saturationbar'");
    target.saturationbar = finder.castView(view, R.id.saturationbar, "field 'saturationbar'");
    view = finder.findRequiredView(source, R.id.valuebar, "field 'valuebar'");
    target.valuebar = finder.castView(view, R.id.valuebar, "field 'valuebar'");
    return unbinder;
  }

  @Override protected ColorScreenActivity$$ViewBinder.ColorScreenUnbinder<T> createUnbinder(
      T target) {
    return new ColorScreenActivity$$ViewBinder.ColorScreenUnbinder<>(target);
  }

  protected static class ColorScreenUnbinder<T extends ColorScreenActivity> extends DefaultBannerAdActivity$$ViewBinder.DefaultBannerAdUnbinder<T> {
    View backView;

    View screenView;

    protected ColorScreenUnbinder(T target) {
      super(target);
    }

    /**
     * The parent clears the banner field first. Then each click listener is removed through the
     * views kept here, before the matching activity field is nulled.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      screenView.setOnClickListener(null);
      target.screenV = null;
      backView.setOnClickListener(null);
      target.backIv = null;
      target.pickerLl = null;
      target.picker = null;
      target.saturationbar = null;
      target.valuebar = null;
    }
  }
}
