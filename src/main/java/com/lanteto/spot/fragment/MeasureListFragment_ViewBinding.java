/*
 * Looks up the list fragment's two required views in a root view, assigns them to its fields, and
 * clears those fields again on unbind.
 */
package com.lanteto.spot.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;

import butterknife.internal.Utils;

public class MeasureListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so that a second unbind throws IllegalStateException.
   */
  public MeasureListFragment target;

  @UiThread
  public MeasureListFragment_ViewBinding(MeasureListFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type, naming the field in the
    // message.
    target.llNolist = Utils.findRequiredViewAsType(source, R.id.llNolist, "field 'llNolist'", LinearLayout.class);
    target.lvPoint = Utils.findRequiredViewAsType(source, R.id.lvPointList, "field 'lvPoint'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is kept in a local so that its fields can be cleared after the reference is
    // dropped.
    MeasureListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNolist = null;
    target.lvPoint = null;
  }
}
