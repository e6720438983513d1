/*
 * Connects SettingActivity's views and click handlers to a root view, and later disconnects them.
 * The constructor finds each required view by id, stores it in the activity's fields and sends
 * clicks to its methods. unbind() undoes each step and can run only once.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    public View viewLvPrivacySetting;

    /**
     * Kept only so unbind() can remove its listener, since the return icon has no field in the
     * activity.
     */
    public View viewReturn;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.sNotify = Utils.findRequiredViewAsType(source, R.id.s_notify, "field 'sNotify'", Switch.class);
        View view;
        // A single lookup serves as both the field and the click target. castView then throws if
        // the view is not a LinearLayout.
        view = Utils.findRequiredView(source, R.id.lv_privacy_setting, "field 'lvPrivacySetting' and method 'onPrivacySettingLvClick'");
        target.lvPrivacySetting = Utils.castView(view, R.id.lv_privacy_setting, "field 'lvPrivacySetting'", LinearLayout.class);
        viewLvPrivacySetting = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it, so a
        // fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onPrivacySettingLvClick(source);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_return_page, "method 'onClickReturn'");
        viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickReturn(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // The null check works because target is cleared at the start of unbind(), so a repeated
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.sNotify = null;
        target.lvPrivacySetting = null;

        viewLvPrivacySetting.setOnClickListener(null);
        viewLvPrivacySetting = null;
        viewReturn.setOnClickListener(null);
        viewReturn = null;
    }
}
