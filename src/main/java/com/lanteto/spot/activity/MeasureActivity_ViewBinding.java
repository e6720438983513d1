/*
 * Binds MeasureActivity's views from the inflated layout and routes their clicks to its handler
 * methods. The constructor keeps each clickable view in a field so unbind can later remove its
 * listener. The required-view lookups fail with the quoted field or method description when an id
 * is missing from the layout. unbind clears the activity's view fields and every listener set
 * here, and may run only once.
 */
package com.lanteto.spot.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanteto.spot.R;

/**
 * MeasureActivity 控件映射
 */
public class MeasureActivity_ViewBinding implements Unbinder {
  public MeasureActivity target;

  public View listTitleView;
  public View chartTitleView;
  public View addButtonView;
  public View backButtonView;

  @UiThread
  public MeasureActivity_ViewBinding(MeasureActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);

    // The title layout is looked up once and serves both as the llListTitle field and as a click
    // source.
    View listTitle = Utils.findRequiredView(source, R.id.ll_list_title, "field 'llListTitle' and method 'onClickTitle'");
    target.llListTitle = Utils.castView(listTitle, R.id.ll_list_title, "field 'llListTitle'", LinearLayout.class);
    listTitleView = listTitle;
    // Both title listeners pass the clicked view along, so onClickTitle can pick the page by its
    // id. DebouncingOnClickListener drops rapid repeated clicks.
    listTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle(p0);
      }
    });

    View chartTitle = Utils.findRequiredView(source, R.id.ll_chart_title, "field 'llChartTitle' and method 'onClickTitle'");
    target.llChartTitle = Utils.castView(chartTitle, R.id.ll_chart_title, "field 'llChartTitle'", LinearLayout.class);
    chartTitleView = chartTitle;
    chartTitle.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle(p0);
      }
    });

    target.vpMeasure = Utils.findRequiredViewAsType(source, R.id.vp_measure, "field 'vpMeasure'", ViewPager.class);

    View back = Utils.findRequiredView(source, R.id.ibtn_back, "method 'onClickBack'");
    backButtonView = back;
    back.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });

    View add = Utils.findRequiredView(source, R.id.ibtn_add, "method 'onClickAdd'");
    addButtonView = add;
    add.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeasureActivity target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.llListTitle = null;
    target.llChartTitle = null;
    target.vpMeasure = null;

    // Removing the listeners stops these views from calling back into the activity after unbind.
    listTitleView.setOnClickListener(null);
    listTitleView = null;
    chartTitleView.setOnClickListener(null);
    chartTitleView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
