/*
 * Wires ToolsQueryResultFragment's title and list fields to views found under the given source
 * view, which must contain both ids. unbind then nulls both fields and drops its own target
 * reference.
 */
package com.lanteto.spot.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.lanteto.spot.R;

import butterknife.internal.Utils;

public class ToolsQueryResultFragment_ViewBinding implements Unbinder {
    public ToolsQueryResultFragment target;

    @UiThread
    public ToolsQueryResultFragment_ViewBinding(ToolsQueryResultFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type.
        target.tvQueryTitle = Utils.findRequiredViewAsType(source, R.id.tv_query_title, "field 'tvQueryTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ToolsQueryResultFragment target = this.target;
        // A second unbind throws instead of passing silently, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQueryTitle = null;
        target.recyclerView = null;
    }
}
