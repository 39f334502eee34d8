/*
 * Binds a SelfAdDialog's closeIv and selfAdFl from an inflated view and returns an unbinder that
 * nulls both again. Binding must happen before either field is used, and each unbinder clears the
 * fields once.
 */
package com.brarofen.led.flash.light.pages.selfad;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.roky.flashlight.R;

public class SelfAdDialog$$ViewBinder<T extends SelfAdDialog> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    DialogUnbinder<T> unbinder = createUnbinder(target);
    target.closeIv = finder.findRequiredView(source, R.id.closeIv, "field 'closeIv'");
    // Both lookups are required; castView gives selfAdFl the FrameLayout type of its field.
    target.selfAdFl = finder.castView(finder.findRequiredView(source, R.id.selfAdFl, "field 'selfAdFl'"), R.id.selfAdFl, "field 'selfAdFl'");
    return unbinder;
  }

  protected DialogUnbinder<T> createUnbinder(final T target) {
    return new DialogUnbinder<>(target);
  }

  protected static class DialogUnbinder<T extends SelfAdDialog> implements Unbinder {
    private T dialog;

    protected DialogUnbinder(T dialog) {
      this.dialog = dialog;
    }

    @Override
    public final void unbind() {
      // A second unbind finds dialog already null and throws, so clearing happens a single time
      // per unbinder.
      if (dialog == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      clearFields(dialog);
      dialog = null;
    }

    protected void clearFields(T target) {
      target.closeIv = null;
      target.selfAdFl = null;
    }
  }
}
