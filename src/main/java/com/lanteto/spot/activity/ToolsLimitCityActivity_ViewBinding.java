/*
 * Wires ToolsLimitCityActivity's views. The back button is both a field and a click target whose
 * debounced listener calls onClick. The title, the query title and the list are plain lookups that
 * fail fast if a view is missing or of the wrong type. unbind nulls each field on the activity and
 * detaches the back button's listener, and a second call throws.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class ToolsLimitCityActivity_ViewBinding implements Unbinder {
  public ToolsLimitCityActivity target;

  public View actionReturn;

  @UiThread
  public ToolsLimitCityActivity_ViewBinding(final ToolsLimitCityActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both uses, and the description names both in any missing-view error.
    view = Utils.findRequiredView(source, R.id.selectCity_action_return, "field 'actionReturn' and method 'onClick'");
    target.actionReturn = Utils.castView(view, R.id.selectCity_action_return, "field 'actionReturn'", ImageView.class);
    // Kept apart from the activity's field so unbind can still remove the listener after that
    // field is nulled.
    actionReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.tvQueryTitle = Utils.findRequiredViewAsType(source, R.id.tv_query_title, "field 'tvQueryTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsLimitCityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReturn = null;
    target.actionTitle = null;
    target.tvQueryTitle = null;
    target.recyclerView = null;

    actionReturn.setOnClickListener(null);
    actionReturn = null;
  }
}
