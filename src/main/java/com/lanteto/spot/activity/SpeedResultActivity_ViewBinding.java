/*
 * Connects SpeedResultActivity's views and its two click handlers to a root view, then disconnects
 * them in unbind(). The again button is found once and serves as both the tvAgain field and the
 * onClickAgain target. The back view is only a click target. Both clickable views are kept in
 * fields so unbind() can remove their listeners, which otherwise keep a reference to the activity.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;
import com.lanteto.spot.view.CleanFinishView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpeedResultActivity_ViewBinding implements Unbinder {
    public SpeedResultActivity target;

    public View viewAgain;

    public View viewBack;

    @UiThread
    public SpeedResultActivity_ViewBinding(SpeedResultActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvTitle'", TextView.class);
        View view;
        // castView throws if the view found is not a TextView. Its message names both the field
        // and the method bound to that id.
        view = Utils.findRequiredView(source, R.id.tvSpeedResultAgain, "field 'tvAgain' and method 'onClickAgain'");
        target.tvAgain = Utils.castView(view, R.id.tvSpeedResultAgain, "field 'tvAgain'", TextView.class);
        viewAgain = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables it, so
        // one fast double tap starts only one new test.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickAgain();
            }
        });
        target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestDelay, "field 'tvDelay'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestDownload, "field 'tvDownload'", TextView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestUpload, "field 'tvUpload'", TextView.class);
        target.llEntry = Utils.findRequiredViewAsType(source, R.id.llSpeedResultEntry, "field 'llEntry'", LinearLayout.class);
        target.llBgIcon = Utils.findRequiredViewAsType(source, R.id.llBgIcon, "field 'llBgIcon'", LinearLayout.class);
        target.cleanFinishView = Utils.findRequiredViewAsType(source, R.id.llResWeakSignalAnim, "field 'cleanFinishView'", CleanFinishView.class);
        view = Utils.findRequiredView(source, R.id.viewBack, "method 'onClickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SpeedResultActivity target = this.target;
        // target is cleared first, so a second unbind() throws instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvAgain = null;
        target.tvDelay = null;
        target.tvDownload = null;
        target.tvUpload = null;
        target.llEntry = null;
        target.llBgIcon = null;
        target.cleanFinishView = null;

        viewAgain.setOnClickListener(null);
        viewAgain = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
