/*
 * Attaches ToolsQueryActivity's nine view fields to views found by id in the source view, and
 * routes clicks on the return, seek and scan buttons to the activity's onClick. The three
 * clickable views are kept in fields so unbind can remove their listeners. Unbind also nulls every
 * field and may run only once.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

public class ToolsQueryActivity_ViewBinding implements Unbinder {
  public ToolsQueryActivity target;

  /**
   * Kept only so unbind can clear this view's click listener.
   */
  public View actionReturnView;

  public View bthSeekView;

  public View bthScanView;

  @UiThread
  public ToolsQueryActivity_ViewBinding(ToolsQueryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing and castView then checks the type; the message
    // names both the field and the click method that need this view.
    view = Utils.findRequiredView(source, R.id.action_return, "field 'actionReturn' and method 'onClick'");
    target.actionReturn = Utils.castView(view, R.id.action_return, "field 'actionReturn'", ImageView.class);
    actionReturnView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks arriving in rapid succession, so a
    // fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ediText = Utils.findRequiredViewAsType(source, R.id.edi_text, "field 'ediText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bth_seek, "field 'bthSeek' and method 'onClick'");
    target.bthSeek = Utils.castView(view, R.id.bth_seek, "field 'bthSeek'", ImageButton.class);
    bthSeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bth_scan, "field 'bthScan' and method 'onClick'");
    target.bthScan = Utils.castView(view, R.id.bth_scan, "field 'bthScan'", ImageButton.class);
    bthScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.flAd = Utils.findRequiredViewAsType(source, R.id.flAd, "field 'flAd'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsQueryActivity target = this.target;
    // A second call throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionReturn = null;
    target.actionTitle = null;
    target.ivImage = null;
    target.tvText = null;
    target.ediText = null;
    target.bthSeek = null;
    target.bthScan = null;
    target.cardView = null;
    target.flAd = null;

    // Each listener holds target, so clearing it drops the reference from the view back to the
    // activity.
    actionReturnView.setOnClickListener(null);
    actionReturnView = null;
    bthSeekView.setOnClickListener(null);
    bthSeekView = null;
    bthScanView.setOnClickListener(null);
    bthScanView = null;
  }
}
