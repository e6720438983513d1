/*
 * Looks up the post code fragment's required RecyclerView in a root view, assigns it to the
 * fragment's field, and clears it on unbind.
 */
package com.lanteto.spot.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanteto.spot.R;

import butterknife.internal.Utils;

public class ToolsQueryPostCodeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so that a second unbind throws IllegalStateException.
   */
  public ToolsQueryPostCodeFragment target;

  @UiThread
  public ToolsQueryPostCodeFragment_ViewBinding(ToolsQueryPostCodeFragment target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a RecyclerView, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsQueryPostCodeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
