/*
 * Builds the "me" tab: it inflates a fixed layout through BaseFragment, reveals the feedback and
 * permission rows for whitelisted channels and loads a native ad into the ad frame. Each row click
 * records an event through EventReporter and then opens a browser page, an activity, a dialog or
 * the host's update check. The about dialog is cached after its first open, while the feedback
 * dialog is rebuilt on every click.
 */
package com.lanteto.spot.fragment;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.nativeview.AdNativeManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.activity.BrowserActivity;
import com.lanteto.spot.activity.MainActivity;
import com.lanteto.spot.activity.PermissionActivity;
import com.lanteto.spot.activity.SettingActivity;

import app.settings.ConfigManager;

import web.WebUrls;

import java.util.Objects;

import util.EventReporter;

public class MainMeFragment extends BaseFragment {

    public AlertDialog aboutDialog;
    @BindView(R.id.ll_feedback)
    LinearLayout llFeedback;

    @BindView(R.id.ll_setting_permiss)
    LinearLayout lvSettingPermiss;

    @BindView(R.id.fl_ad)
    FrameLayout flAd;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This binds the @BindView fields, so llFeedback, lvSettingPermiss and flAd are non-null
        // only after this call.
        inflateLayout(inflater, R.layout.fragment_main_me, null);
        String channel = ConfigManager.getInstance().getChannel();

        // Feedback and permission entries stay in their layout-defined state unless the channel is
        // whitelisted.
        if (App.getInstance().isWhitelisted(channel)) {
            llFeedback.setVisibility(View.VISIBLE);
            lvSettingPermiss.setVisibility(View.VISIBLE);
        }
        // adHelper is kept so that onDestroy can disable the ad that is loaded into flAd.
        adHelper = new AdNativeManager(getActivity(), flAd, 300);
        adHelper.loadAd();

        return rootView;
    }

    public AdNativeManager adHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHelper.disable();
    }

    @OnClick(R.id.ll_feedback)
    public void onFeedBackLvClick() {
        showFeedbackDialog();
    }

    @OnClick(R.id.ll_setting_permiss)
    public void onPremissClick() {
        // Event ids are opaque strings passed to EventReporter; the permission screen opens with
        // no extras.
        EventReporter.onEvent(getActivity(), "1107");
        Intent intent = new Intent(getActivity(), PermissionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_protocol)
    public void onProtocolLvClick() {
        EventReporter.onEvent(context, "1024");
        // Opens the protocol page in BrowserActivity with a localized title; the context field was
        // set by inflateLayout.
        startActivity(BrowserActivity.createIntent(context, WebUrls.getProtocolUrl(), getString(R.string.title_protocol)));
    }

    @OnClick(R.id.ll_user_agree)
    public void onUserAgreeLvClick() {
        EventReporter.onEvent(context, "1023");
        startActivity(BrowserActivity.createIntent(context, WebUrls.getUserAgreementUrl(), getString(R.string.title_user_protocol)));
    }


    @OnClick(R.id.ll_about)
    public void onClickAbout() {
        EventReporter.onEvent(context, "1025");
        // The dialog is built once and reused; its whitelist-dependent content reflects the
        // channel at first open only.
        if (aboutDialog == null) {
            aboutDialog = new AlertDialog.Builder(getContext(), R.style.SpotisDialogTheme).create();
            View dialogView = View.inflate(getContext(), R.layout.dialog_about, null);
            aboutDialog.setView(dialogView);
            dialogView.findViewById(R.id.iv_close).setOnClickListener(this::dismissAboutDialog);
            ((TextView) dialogView.findViewById(R.id.tv_version)).setText("版本：" + "1.1.2 (" + App.getInstance().getChannel() + ")");
            String icp = getActivity().getString(R.string.icp_number);
            String channel = ConfigManager.getInstance().getChannel();
            if (App.getInstance().isWhitelisted(channel)) {
                dialogView.findViewById(R.id.tv_icp).setVisibility(View.VISIBLE);
                ((TextView) dialogView.findViewById(R.id.tv_icp)).setText(icp + "  >");
                // Only whitelisted channels get a clickable ICP line that opens the filing site in
                // BrowserActivity; otherwise the line is removed from layout with GONE.
                dialogView.findViewById(R.id.tv_icp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = BrowserActivity.createIntent(getContext(), "https://beian.miit.gov.cn/", "ICP/ICP地址/域名信息备案");
                        startActivity(intent);
                    }
                });
            } else {
                dialogView.findViewById(R.id.tv_icp).setVisibility(View.GONE);
            }
            Window window = aboutDialog.getWindow();
            // Throws NullPointerException here, not later, if the dialog has no window.
            Objects.requireNonNull(window);
            // A transparent window background lets the dialog layout's own background show, and
            // the dialog is centred horizontally.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Skips show when the cached dialog is already on screen, for example after a repeated
        // click.
        if (!aboutDialog.isShowing()) {
            aboutDialog.show();
        }
    }

    @OnClick(R.id.ll_check_update)
    public void onCheckUpdate() {
        EventReporter.onEvent(context, "1026");
        try {
            ((MainActivity) getActivity()).checkUpdate(true);
        } catch (Exception e) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.ll_setting)
    public void onSetting() {
        EventReporter.onEvent(context, "1029");
        startActivity(new Intent(context, SettingActivity.class));
    }

    private void dismissAboutDialog(View view) {
        // Closes the dialog without clearing aboutDialog, so the next about click reopens the same
        // instance.
        aboutDialog.cancel();
    }

    public void showFeedbackDialog() {
        // Built and shown on every call; the negative button copies the address and the positive
        // one only dismisses.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("反馈(投诉)邮箱")
                .setMessage("发送邮件至 support@mail.example 进行反馈投诉。")
                .setNegativeButton("复制邮箱", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("label", "support@mail.example"));
                        Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        // getButton is called after show because an AlertDialog creates its buttons when it is
        // shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.RED);
    }
}
