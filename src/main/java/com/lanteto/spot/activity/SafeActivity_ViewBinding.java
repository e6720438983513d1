/*
 * Binds SafeActivity's header, list, spinner, done and ad views from its content view, and wires
 * the back button to onClickBack. The constructor looks up each view by id and type and throws
 * when one is missing. unbind nulls those fields, detaches the click listener, and throws if
 * called a second time.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class SafeActivity_ViewBinding implements Unbinder {
  public SafeActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  public View viewBack;

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvSafe = Utils.findRequiredViewAsType(source, R.id.lv_safe, "field 'lvSafe'", ListView.class);
    target.ivAnimBg = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivAnimBg'", ImageView.class);
    target.ivRssiLoading = Utils.findRequiredViewAsType(source, R.id.iv_rssi_loading, "field 'ivRssiLoading'", ImageView.class);
    target.ivRssiDone = Utils.findRequiredViewAsType(source, R.id.iv_rssi_done, "field 'ivRssiDone'", ImageView.class);
    target.ivDetailLoading = Utils.findRequiredViewAsType(source, R.id.iv_detail_loading, "field 'ivDetailLoading'", ImageView.class);
    target.ivDetailDone = Utils.findRequiredViewAsType(source, R.id.iv_detail_done, "field 'ivDetailDone'", ImageView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_return_page, "method 'onClickBack'");
    viewBack = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    // this.target is cleared first, so a repeated unbind finds null and throws instead of touching
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvSafe = null;
    target.ivAnimBg = null;
    target.ivRssiLoading = null;
    target.ivRssiDone = null;
    target.ivDetailLoading = null;
    target.ivDetailDone = null;
    target.flAd = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
