/*
 * Binds SafeResultActivity's title, list, network-detail texts, entry and icon containers and
 * finish view, and attaches click handlers for scan again and back. Every lookup checks the id and
 * view type and throws if the view is missing. unbind nulls each field, removes both listeners,
 * and throws on a second call.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;
import com.lanteto.spot.view.CleanFinishView;

public class SafeResultActivity_ViewBinding implements Unbinder {
  public SafeResultActivity target;

  /**
   * Both clickable views are kept so unbind can detach the listeners set on them.
   */
  public View viewAgain;

  public View viewBack;

  @UiThread
  public SafeResultActivity_ViewBinding(final SafeResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The scan-again view is looked up once and serves both as the tvAgain field, after castView
    // checks its type, and as a click target.
    view = Utils.findRequiredView(source, R.id.tv_ser_scan_again, "field 'tvAgain' and method 'onClickAgain'");
    target.tvAgain = Utils.castView(view, R.id.tv_ser_scan_again, "field 'tvAgain'", TextView.class);
    viewAgain = view;
    // The debouncing listener ignores further taps until the first has been handled, so a double
    // tap does not start two new scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAgain();
      }
    });
    target.lvSafe = Utils.findRequiredViewAsType(source, R.id.lv_safe, "field 'lvSafe'", ListView.class);
    target.tvSsid = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSsid'", TextView.class);
    target.tvNetDelay = Utils.findRequiredViewAsType(source, R.id.tv_net_delay, "field 'tvNetDelay'", TextView.class);
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvMac = Utils.findRequiredViewAsType(source, R.id.tv_mac, "field 'tvMac'", TextView.class);
    target.llEntry = Utils.findRequiredViewAsType(source, R.id.ll_entries, "field 'llEntry'", LinearLayout.class);
    target.llBgIcon = Utils.findRequiredViewAsType(source, R.id.ll_bg_icon, "field 'llBgIcon'", LinearLayout.class);
    target.cleanFinishView = Utils.findRequiredViewAsType(source, R.id.clean_finish_view, "field 'cleanFinishView'", CleanFinishView.class);
    // The back view is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_return_page, "method 'onClickBack'");
    viewBack = view;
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
    SafeResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.tvTitle = null;
    target.tvAgain = null;
    target.lvSafe = null;
    target.tvSsid = null;
    target.tvNetDelay = null;
    target.tvIp = null;
    target.tvMac = null;
    target.llEntry = null;
    target.llBgIcon = null;
    target.cleanFinishView = null;

    // With the listeners removed, the views no longer hold the activity after unbind.
    viewAgain.setOnClickListener(null);
    viewAgain = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
