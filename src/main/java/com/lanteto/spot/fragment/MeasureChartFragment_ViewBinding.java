/*
 * Looks up the chart fragment's three required views in a root view, assigns them to its fields,
 * and clears those fields again on unbind.
 */
package com.lanteto.spot.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.lanteto.spot.R;
import com.lanteto.spot.view.LineChartInViewPager;

import butterknife.internal.Utils;

public class MeasureChartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so that a second unbind throws IllegalStateException.
   */
  public MeasureChartFragment target;

  @UiThread
  public MeasureChartFragment_ViewBinding(MeasureChartFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type; the quoted field text
    // names that field in the error message.
    target.llNolist = Utils.findRequiredViewAsType(source, R.id.llNolist, "field 'llNolist'", LinearLayout.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'lineChart'", LineChartInViewPager.class);
    target.lvPoint = Utils.findRequiredViewAsType(source, R.id.lvPoint, "field 'lvPoint'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local first so its fields can still be cleared after this.target
    // is nulled.
    MeasureChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNolist = null;
    target.lineChart = null;
    target.lvPoint = null;
  }
}
