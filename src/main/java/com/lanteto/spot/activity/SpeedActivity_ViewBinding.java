/*
 * Connects SpeedActivity's eleven views and its back click to a root view, and disconnects them in
 * unbind(). Each required view is found by id and cast to its declared type. A missing id or a
 * wrong type throws an IllegalStateException that names the field. The back view is kept only as a
 * click target, so unbind() can remove its listener.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpeedActivity_ViewBinding implements Unbinder {
    public SpeedActivity target;

    public View viewBack;

    @UiThread
    public SpeedActivity_ViewBinding(SpeedActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvToolBarTitle, "field 'tvTitle'", TextView.class);
        target.tvDelay = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestDelay, "field 'tvDelay'", TextView.class);
        target.ivDelay = Utils.findRequiredViewAsType(source, R.id.ivSpeedTestDelay, "field 'ivDelay'", ImageView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestDownload, "field 'tvDownload'", TextView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivSpeedTestDownload, "field 'ivDownload'", ImageView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestUpload, "field 'tvUpload'", TextView.class);
        target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestSpeed, "field 'tvSpeed'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestUnit, "field 'tvUnit'", TextView.class);
        target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tvSpeedTestCurrent, "field 'tvCurrent'", TextView.class);
        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.ivSpeedTestUpload, "field 'ivUpload'", ImageView.class);
        target.ivPointer = Utils.findRequiredViewAsType(source, R.id.ivSpeedTestPointer, "field 'ivPointer'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.viewBack, "method 'onClickBack'");
        viewBack = view;
        // The debouncing listener ignores repeat clicks until the main thread re-enables it, so a
        // double tap calls onClickBack once.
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
        SpeedActivity target = this.target;
        // target is cleared before the fields, so this check makes a second unbind() throw instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDelay = null;
        target.ivDelay = null;
        target.tvDownload = null;
        target.ivDownload = null;
        target.tvUpload = null;
        target.tvSpeed = null;
        target.tvUnit = null;
        target.tvCurrent = null;
        target.ivUpload = null;
        target.ivPointer = null;

        // Removing the listener drops the anonymous listener's reference to the activity, which it
        // captured in the constructor.
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
