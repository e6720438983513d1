/*
 * Connects ToolsLimitInfoActivity's four view fields to the views with matching ids inside the
 * given root view, and clears them again on unbind. The layout must already be in place, because
 * each lookup is required and fails if the id is absent or the view has another type.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class ToolsLimitInfoActivity_ViewBinding implements Unbinder {
  public ToolsLimitInfoActivity target;

  @UiThread
  public ToolsLimitInfoActivity_ViewBinding(ToolsLimitInfoActivity target, View source) {
    this.target = target;

    target.actionReturn = Utils.findRequiredViewAsType(source, R.id.action_return, "field 'actionReturn'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsLimitInfoActivity target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReturn = null;
    target.actionTitle = null;
    target.flAd = null;
    target.recyclerView = null;
  }
}
