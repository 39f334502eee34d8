/*
 * Connects FlashLightMorseFragment's input and Morse text fields and its pause and translate
 * buttons to the views in its layout, after the parent binder has bound its own views, and routes
 * clicks on those buttons and the back view to the fragment's onClick. bind stores each clickable
 * view in a FlashLightViewUnbinder, and its releaseViews drops the listeners and clears the
 * fields.
 */
package com.brarofen.led.flash.light.pages.morse;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarofen.led.flash.light.pages.DefaultBannerAdFragment$$ViewBinder;
import com.roky.flashlight.R;

public class FlashLightMorseFragment$$ViewBinder<T extends FlashLightMorseFragment>
        extends DefaultBannerAdFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast holds only if super.bind returns the object made by createUnbinder below;
        // another unbinder type fails with a ClassCastException.
        FlashLightViewUnbinder<T> unbinder =
                (FlashLightViewUnbinder<T>) super.bind(finder, target, source);
        target.userEt = finder.castView(finder.findRequiredView(source, R.id.userEt, "field 'userEt'"),
                R.id.userEt, "field 'userEt'");
        target.morseEt = finder.castView(finder.findRequiredView(source, R.id.morseEt,
                "field 'morseEt'"), R.id.morseEt, "field 'morseEt'");
        View view;
        // A missing required view makes the Finder throw, with this text naming the field and
        // method.
        view = finder.findRequiredView(source, R.id.pauseBtn, "field 'pauseBtn' and method 'onClick'");
        target.pauseBtn = finder.castView(view, R.id.pauseBtn, "field 'pauseBtn'");
        // Kept so releaseViews can remove the click listener from this view.
        unbinder.pauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.translateBtn, "field 'translateBtn' and method 'onClick'");
        target.translateBtn = finder.castView(view, R.id.translateBtn, "field 'translateBtn'");
        unbinder.translateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view is not stored on the fragment, so the unbinder's reference is the only one
        // used to detach its listener.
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
    protected FlashLightViewUnbinder<T> createUnbinder(final T target) {
        return new FlashLightViewUnbinder<T>(target);
    }

    /**
     * Extends the parent unbinder with the three clickable views that need their listeners
     * removed.
     */
    protected static class FlashLightViewUnbinder<T extends FlashLightMorseFragment>
            extends DefaultBannerAdFragment$$ViewBinder.DefaultBannerAdFragmentUnbinder<T> {
        protected FlashLightViewUnbinder(final T target) {
            super(target);
        }

        View translateView;
        View backView;
        View pauseView;

        @Override
        protected void releaseViews(T target) {
            // Parent bindings are released first; the back view only loses its listener since it
            // has no target field.
            super.releaseViews(target);
            target.userEt = null;
            target.morseEt = null;
            pauseView.setOnClickListener(null);
            target.pauseBtn = null;
            translateView.setOnClickListener(null);
            target.translateBtn = null;
            backView.setOnClickListener(null);
        }
    }
}
