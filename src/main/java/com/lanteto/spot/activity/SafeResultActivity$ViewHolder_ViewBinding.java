/*
 * Binds the three row views of a SafeResultActivity.ViewHolder from an inflated row and clears
 * them again. Each lookup checks the id and view type and throws on a mismatch. unbind nulls the
 * fields and may run only once.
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

public class SafeResultActivity$ViewHolder_ViewBinding implements Unbinder {
  public SafeResultActivity.ViewHolder target;

  @UiThread
  public SafeResultActivity$ViewHolder_ViewBinding(SafeResultActivity.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_clean_name, "field 'tvName'", TextView.class);
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_clean_loading, "field 'ivLoading'", ImageView.class);
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_clean_done, "field 'tvDone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeResultActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes a second unbind throw rather than run twice.
    this.target = null;

    target.tvName = null;
    target.ivLoading = null;
    target.tvDone = null;
  }
}
