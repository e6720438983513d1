/*
 * Wires TestActivity's views. It looks up tv_content and attaches click listeners on tv_about and
 * tv_check_update that call onClickAbout and onCheckUpdate. The two clickable views are kept in
 * fields only so unbind can detach their listeners.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class TestActivity_ViewBinding implements Unbinder {
  public TestActivity target;

  public View aboutView;

  public View checkUpdateView;

  @UiThread
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onClickAbout'");
    aboutView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAbout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_update, "method 'onCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCheckUpdate(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
  }
}
