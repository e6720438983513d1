/*
 * Wires MainMeFragment to its inflated view: the constructor finds each required view by id, fills
 * the typed fields and attaches click listeners that call the fragment's handler methods, keeping
 * each clicked view in its own field. unbind reverses this, clearing the fragment's fields and
 * every listener so the views stop calling into the fragment. The constructor must run before
 * unbind, and unbind may run only once.
 */
package com.lanteto.spot.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class MainMeFragment_ViewBinding implements Unbinder {
  public MainMeFragment target;

  public View feedbackView;

  public View permissionView;

  public View protocolView;

  public View userAgreeView;

  public View aboutView;

  public View checkUpdateView;

  public View settingView;

  @UiThread
  public MainMeFragment_ViewBinding(MainMeFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when the id is missing from source or the
    // view has the wrong type, naming the field or method in the message.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_feedback, "field 'llFeedback' and method 'onFeedBackLvClick'");
    target.llFeedback = Utils.castView(view, R.id.ll_feedback, "field 'llFeedback'", LinearLayout.class);
    feedbackView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after the
    // current one, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedBackLvClick();
      }
    });
    target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_setting_permiss, "field 'lvSettingPermiss' and method 'onPremissClick'");
    target.lvSettingPermiss = Utils.castView(view, R.id.ll_setting_permiss, "field 'lvSettingPermiss'", LinearLayout.class);
    permissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPremissClick();
      }
    });
    // Rows without a @BindView field only get a listener; the view is kept so that unbind can
    // remove it.
    view = Utils.findRequiredView(source, R.id.ll_protocol, "method 'onProtocolLvClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolLvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_agree, "method 'onUserAgreeLvClick'");
    userAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAgreeLvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onClickAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'onCheckUpdate'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckUpdate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetting();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainMeFragment target = this.target;
    // A second unbind throws; target is cleared first so the binding no longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four @BindView fields are nulled; the click-only rows have no field.
    target.tvTime = null;
    target.llFeedback = null;
    target.flAd = null;
    target.lvSettingPermiss = null;

    // Removing the listeners matters because each anonymous listener captures target, which would
    // otherwise keep the fragment reachable from its views.
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    permissionView.setOnClickListener(null);
    permissionView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    userAgreeView.setOnClickListener(null);
    userAgreeView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
