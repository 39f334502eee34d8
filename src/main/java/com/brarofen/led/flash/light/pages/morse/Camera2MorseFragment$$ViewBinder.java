/*
 * Connects FlashLightMorseFragment... no wait, this is the first file: Connects
 * Camera2MorseFragment's two text fields and two buttons to the views in its layout, on top of
 * what the parent binder binds, and sends clicks on both buttons and the back view to the
 * fragment's onClick. bind fills the target's fields and records each clickable view in a
 * CameraViewUnbinder, and releaseViews later uses those views to drop the listeners and clear the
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

public class Camera2MorseFragment$$ViewBinder<T extends Camera2MorseFragment>
        extends DefaultBannerAdFragment$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast holds only if super.bind returns the object made by createUnbinder below; any
        // other unbinder type fails here with a ClassCastException.
        CameraViewUnbinder<T> unbinder =
                (CameraViewUnbinder<T>) super.bind(finder, target, source);
        target.userEt = finder.castView(finder.findRequiredView(source, R.id.userEt, "field 'userEt'"),
                R.id.userEt, "field 'userEt'");
        target.morseEt = finder.castView(finder.findRequiredView(source, R.id.morseEt,
                "field 'morseEt'"), R.id.morseEt, "field 'morseEt'");
        View view;
        // A required view that is absent makes the Finder throw; this text names the field and
        // method for that message.
        view = finder.findRequiredView(source, R.id.pauseBtn, "field 'pauseBtn' and method 'onClick'");
        target.pauseBtn = finder.castView(view, R.id.pauseBtn, "field 'pauseBtn'");
        // Kept in the unbinder so releaseViews can detach this listener later.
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
        // The back view has no field on the fragment, so the unbinder holds the only reference
        // needed to detach its listener.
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
    protected CameraViewUnbinder<T> createUnbinder(final T target) {
        return new CameraViewUnbinder<T>(target);
    }

    /**
     * Adds the three clickable views to the parent unbinder so they can be unhooked when the
     * fragment's views go away.
     */
    protected static class CameraViewUnbinder<T extends Camera2MorseFragment>
            extends DefaultBannerAdFragment$$ViewBinder.DefaultBannerAdFragmentUnbinder<T> {
        protected CameraViewUnbinder(final T target) {
            super(target);
        }

        View translateView;
        View backView;
        View pauseView;

        @Override
        protected void releaseViews(T target) {
            // Parent bindings are released first; the back view only loses its listener because it
            // has no target field to clear.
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
