/*
 * Records named measurement points for one access point, identified by the ssid and bssid extras,
 * and shows them on a list page and a chart page in a ViewPager. Adding a point spans several
 * methods. onClickAdd checks the 20-point cap and shows a reusable dialog. confirmNewPoint
 * validates the name, keeps it in pendingPointName and asks the WifiStatusManager for a fresh
 * report. The update callback then turns that report into a MeasurePoint in the shared
 * MeasurePointStore, reloads both fragments and closes the dialog. Title tabs and pager pages are
 * kept in step through onPageSelected.
 */
package com.lanteto.spot.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.adapter.PageAdapter;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.fragment.MeasureChartFragment;
import com.lanteto.spot.fragment.MeasureListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import manager.WifiStatusManager;

import measure.MeasurePoint;
import measure.MeasurePointStore;

import model.WifiStatusItem;
import model.WifiStatusReport;

import scan.WifiScanSource;

import util.EventReporter;

/**
 * 测量界面
 */
public class MeasureActivity extends BaseActivity implements WifiStatusManager.UpdateListener {
  // 比对热点名称
  public String ssid;

  //比对热点地址
  public String bssid;

  // 列表视图布局
  @BindView(R.id.ll_list_title)
  LinearLayout llListTitle;

  // 图表视图布局
  @BindView(R.id.ll_chart_title)
  LinearLayout llChartTitle;

  // 测量结果列表
  public MeasureListFragment listFragment;

  // 测量结果图表
  public MeasureChartFragment chartFragment;

  // 视图切换
  @BindView(R.id.vp_measure)
  ViewPager vpMeasure;

  // 标题
  @BindView(R.id.tv_title)
  TextView tvTitle;

  // 添加测量弹窗
  public AlertDialog addDialog = null;

  // Measure presenter
  public WifiStatusManager measurePresenter;

  // 待添加名称
  public String pendingPointName = null;

  // 存储测量点数据
  public MeasurePointStore measureStore;

  /**
   * 启动测量界面
   * @param context 上下文
   * @param ssid 待测ssid
   */
  public static void start(Context context, String ssid, String bssid) {
    // onCreate reads both extras back and passes them to the title and both fragments.
    Intent intent = new Intent(context, MeasureActivity.class);
    intent.putExtra("ssid", ssid);
    intent.putExtra("bssid", bssid);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_measure);
    ButterKnife.bind(this);
    initStatusBar();

    // 关联 Presenter 和 Context
    measurePresenter = WifiStatusManager.create(new WifiScanSource(this));
    // After registration this activity receives reports through update, where pending points are
    // stored.
    measurePresenter.addListener(this);
    // 初始化存储
    measureStore = MeasurePointStore.getInstance();
    // 获取比对热点ssid
    ssid = getIntent().getStringExtra("ssid");
    //获取bssid
    bssid = getIntent().getStringExtra("bssid");

    // 初始化标题
    tvTitle.setText(ssid);
    // The pager starts on page 0 and onPageSelected does not fire for that initial page, so the
    // list title is marked selected here.
    llListTitle.setSelected(true);

    // Both fragments receive this same Bundle holding ssid and bssid.
    Bundle args = new Bundle();
    args.putString("ssid", ssid);
    args.putString("bssid", bssid);

    // 初始化页面
    List<Fragment> fragmentList = new ArrayList<>();

    listFragment = new MeasureListFragment();
    listFragment.setArguments(args);
    fragmentList.add(listFragment);

    chartFragment = new MeasureChartFragment();
    chartFragment.setArguments(args);
    fragmentList.add(chartFragment);


    // Page order follows fragmentList: page 0 is the list and page 1 is the chart, as
    // onPageSelected and onClickTitle assume.
    PageAdapter pagerAdapter = new PageAdapter(getSupportFragmentManager(), fragmentList);
    vpMeasure.setAdapter(pagerAdapter);

    // 添加页面切换监听
    vpMeasure.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        if (position == 0) {
          llListTitle.setSelected(true);
          llChartTitle.setSelected(false);
          //日志记录
          EventReporter.onEvent(context, "1021");
        } else {
          llListTitle.setSelected(false);
          llChartTitle.setSelected(true);
          //日志记录
          EventReporter.onEvent(context, "1022");
        }
      }
    });
  }

  @OnClick(R.id.ibtn_back)
  public void onClickBack() {
    finish();
  }

  @OnClick({R.id.ll_list_title, R.id.ll_chart_title})
  public void onClickTitle(View view) {
    // Title taps only move the pager; the highlight then changes in onPageSelected.
    switch (view.getId()) {
      case R.id.ll_list_title:
        vpMeasure.setCurrentItem(0);
        break;
      case R.id.ll_chart_title:
        vpMeasure.setCurrentItem(1);
        break;
    }
  }

  @OnClick(R.id.ibtn_add)
  public void onClickAdd() {
    // 当前测量点数
    List<MeasurePoint> measurePointList = measureStore.getPoints(ssid, bssid);
    // 达到最大测量点数
    if (measurePointList.size() >= 20) {
      // With 20 or more stored points for this ssid and bssid, no dialog is shown. A 20th point
      // can still be added (size 19 passes), but a 21st cannot.
      showToast("测量点数量已满");
      return;
    }

    // The dialog and its listeners are built once and reused. The EditText captured by the confirm
    // listener belongs to this single dialog.
    if (addDialog == null) {
      addDialog = new AlertDialog.Builder(this, R.style.MyDialog).create();
      View dialogContent = View.inflate(this, R.layout.add_measure_point, null);
      addDialog.setView(dialogContent);

      EditText editText = dialogContent.findViewById(R.id.et_point_name);

      dialogContent.findViewById(R.id.btn_cancel).setOnClickListener(view -> cancelAddDialog(view));
      dialogContent.findViewById(R.id.ibtn_close).setOnClickListener(view -> dismissAddDialog(view));
      dialogContent.findViewById(R.id.btn_confirm).setOnClickListener(view -> confirmNewPoint(editText, view));

      Window window = addDialog.getWindow();
      Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
      window.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    // Avoids calling show on a dialog that is already on screen.
    if (!addDialog.isShowing()) {
      addDialog.show();
    }
  }

  private void cancelAddDialog(View v) {
    addDialog.cancel();
  }

  private void dismissAddDialog(View v) {
    addDialog.cancel();
  }

  private void confirmNewPoint(EditText editText, View view) {
    String newPointName = editText.getText().toString();
    // An empty name only shows a toast and leaves the dialog open.
    if (TextUtils.isEmpty(newPointName)) {
      showToast("请输入测试点名称");
    } else {
      // 判断是否同名
      if (measureStore.hasPoint(ssid, bssid, newPointName)) {
        // Names must be unique within this ssid and bssid, as checked by the store.
        showToast(newPointName + "已经有了哦");
      } else {
        //日志记录
        EventReporter.onEvent(context, "1019");
        // The text is cleared for the next entry. The dialog stays open until update stores the
        // point and dismisses it.
        editText.setText("");
        pendingPointName = newPointName;
        // The point is created in the update callback that answers this request, not here.
        measurePresenter.update();
      }
    }
  }

  @Override
  public void update(WifiStatusReport wifiStatusReport) {
    // 如果有待添加的测量点，则创建
    if (!TextUtils.isEmpty(pendingPointName)) {
      // Defaults to 0 when the report has no item for this ssid and bssid. If several items match,
      // the last one's level is kept.
      int pendingPointSignal = 0;
      // 获取当前信号强度
      for (WifiStatusItem r : wifiStatusReport.getItems()) {
        if (ssid.equals(r.getAccessPoint().getSsid()) && bssid.equals(r.getAccessPoint().getBssid())) {
          pendingPointSignal = r.getSignal().getLevel();
        }
      }
      measureStore.add(new MeasurePoint(ssid, bssid, pendingPointName, pendingPointSignal));
      // Cleared before refreshing so that later reports do not add the same point again.
      pendingPointName = null;
      // 刷新Fragment
      refreshFragments();
      // The dialog closes only after the point is stored and both fragments have reloaded.
      addDialog.dismiss();
    }
  }

  /**
   * 刷新fragment
   */
  public void refreshFragments() {
    // 刷新列表
    listFragment.loadPoints();
    // 刷新图表
    chartFragment.loadData();
  }
}
