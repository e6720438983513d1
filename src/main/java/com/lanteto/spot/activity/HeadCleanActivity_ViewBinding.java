/*
 * The constructor finds each required view in source by id and stores it in the matching
 * HeadCleanActivity field. The clear button also gets a click listener that calls cleanAll. unbind
 * can run only once. It clears target before anything else, sets each bound field to null, and
 * takes the listener off the kept button view.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;
import com.lanteto.spot.view.BezierWaveView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds HeadCleanActivity's views and the clean button from a layout root, with the ids of the
 * activity's annotations; unbind reverses every assignment and listener made here.
 */
public class HeadCleanActivity_ViewBinding implements Unbinder {
    public HeadCleanActivity target;

    /**
     * Kept separately so that unbind can still remove the click listener after target.clearButton
     * has been set to null.
     */
    public View viewClearButton;

    @UiThread
    public HeadCleanActivity_ViewBinding(HeadCleanActivity target, View source) {
        this.target = target;

        // The description string goes into the exception that is thrown when the id is missing
        // from source or the view has a different class.
        target.tvScantext = Utils.findRequiredViewAsType(source, R.id.tv_scan_text, "field 'tvScantext'", TextView.class);
        target.rlSize = Utils.findRequiredViewAsType(source, R.id.rl_size, "field 'rlSize'", RelativeLayout.class);
        target.textCounter = Utils.findRequiredViewAsType(source, R.id.textCounter, "field 'textCounter'", TextView.class);
        target.sufix = Utils.findRequiredViewAsType(source, R.id.sufix, "field 'sufix'", TextView.class);
        // Looked up once and used for both the field and the listener, which is why the
        // description names both.
        View view = Utils.findRequiredView(source, R.id.clearButton, "field 'clearButton' and method 'cleanAll'");
        target.clearButton = Utils.castView(view, R.id.clearButton, "field 'clearButton'", Button.class);
        viewClearButton = view;
        // The debouncing listener ignores further clicks until its reset has been posted to the
        // main thread, so a fast double tap runs cleanAll only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.cleanAll();
            }
        });
        target.mInfoText = Utils.findRequiredViewAsType(source, R.id.infoText, "field 'mInfoText'", TextView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.headCleanList, "field 'mListView'", ExpandableListView.class);
        target.mProcessListView = Utils.findRequiredViewAsType(source, R.id.processList, "field 'mProcessListView'", ListView.class);
        target.mProgressTextCounter = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mProgressTextCounter'", TextView.class);
        target.mPcSufix = Utils.findRequiredViewAsType(source, R.id.tv_sufix, "field 'mPcSufix'", TextView.class);
        target.mProcessBezier = Utils.findRequiredViewAsType(source, R.id.process_bezier, "field 'mProcessBezier'", BezierWaveView.class);
        // Bound as a plain View, so no cast check is made.
        target.header = Utils.findRequiredView(source, R.id.header, "field 'header'");
        target.bottom_lin = Utils.findRequiredViewAsType(source, R.id.bottom_lin, "field 'bottom_lin'", LinearLayout.class);
        target.flAd = Utils.findRequiredViewAsType(source, R.id.fl_ad, "field 'flAd'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadCleanActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvScantext = null;
        target.rlSize = null;
        target.textCounter = null;
        target.sufix = null;
        target.clearButton = null;
        target.mInfoText = null;
        target.mListView = null;
        target.mProcessListView = null;
        target.mProgressTextCounter = null;
        target.mPcSufix = null;
        target.mProcessBezier = null;
        target.header = null;
        target.bottom_lin = null;
        target.flAd = null;

        // Uses the stored view, since the field on target is already null at this point.
        viewClearButton.setOnClickListener(null);
        viewClearButton = null;
    }
}
