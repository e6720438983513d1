/*
 * Binds the three row views of a SafeActivity.ViewHolder from an inflated row and clears them
 * again. The constructor looks up each view by id and type. unbind nulls those fields and may run
 * only once.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class SafeActivity$ViewHolder_ViewBinding implements Unbinder {
  public SafeActivity.ViewHolder target;

  @UiThread
  public SafeActivity$ViewHolder_ViewBinding(SafeActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a broken row layout
    // fails while the holder is built.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_clean_name, "field 'tvName'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_clean_loading, "field 'ivLoading'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_clean_done, "field 'tvDone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity.ViewHolder target = this.target;
    // this.target is cleared before the fields, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivLoading = null;
    target.tvDone = null;
  }
}
