/*
 * Attaches a debounced click listener to each of the four tool rows that passes the clicked view
 * to the fragment's onClick, and fills the three LinearLayout fields. The views are kept so that
 * unbind can detach the listeners and null the fields; a second unbind throws.
 */
package com.lanteto.spot.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

/**
 * Binding for MainToolsFragment; all four rows share the same onClick handler, which switches on
 * the view id.
 */
public class MainToolsFragment_ViewBinding implements Unbinder {
  public MainToolsFragment target;

  public View phoneView;

  public View ipView;

  public View postView;

  public View limitView;

  @UiThread
  public MainToolsFragment_ViewBinding(MainToolsFragment target, View source) {
    this.target = target;

    View view;
    // Throws if ll_phone is missing from source, and castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = Utils.castView(view, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onClick switches on its id to choose the destination.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ip, "field 'llIp' and method 'onClick'");
    target.llIp = Utils.castView(view, R.id.ll_ip, "field 'llIp'", LinearLayout.class);
    ipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_post, "field 'llPost' and method 'onClick'");
    target.llPost = Utils.castView(view, R.id.ll_post, "field 'llPost'", LinearLayout.class);
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_limit has no field in the fragment, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.ll_limit, "method 'onClick'");
    limitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainToolsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a failure later in unbind still leaves the binding
    // marked as cleared.
    this.target = null;

    target.llPhone = null;
    target.llIp = null;
    target.llPost = null;

    // Each listener captures target, so clearing them lets the fragment be collected even if the
    // views live on.
    phoneView.setOnClickListener(null);
    phoneView = null;
    ipView.setOnClickListener(null);
    ipView = null;
    postView.setOnClickListener(null);
    postView = null;
    limitView.setOnClickListener(null);
    limitView = null;
  }
}
