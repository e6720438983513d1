/*
 * Shows the result screen for a query passed in through ToolsQueryResultActivity.start, runs that
 * query at once from initData, and lets the search button run it again. Types 1 and 2 go to
 * queryLocation and type 3 goes to queryPostcode. These methods, along with ediText, bthSeek and
 * getInputText, are inherited from BaseQueryActivity.
 */
package com.lanteto.spot.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import util.InputUtils;

public class ToolsQueryResultActivity extends BaseQueryActivity implements View.OnClickListener {


  @Override
  public void initData() {
    bthSeek.setOnClickListener(this);
    //设置查询
    Intent intent = getIntent();
    int type = intent.getIntExtra("query_type",0);
    String queryValue = intent.getStringExtra("query_value");
    //设置显示查询内容
    ediText.setText(queryValue);
    // Runs before setQueryTexts fills queryLabel and queryHint.
    submitQuery(type);
    //设置相应的显示内容
    setQueryTexts(type);
  }
  public static void start(Context context, int type, String queryValue){
    Intent intent = new Intent(context, ToolsQueryResultActivity.class);
    intent.putExtra("query_type",type);
    intent.putExtra("query_value",queryValue);
    context.startActivity(intent);
  }

  @Override
  public String getQueryLabel() {
    return queryLabel;
  }

  @Override
  public String getQueryHint() {
    return queryHint;
  }
  public String queryLabel;
  public String queryHint;
  //设置标签和提示
  public final void setQueryTexts(int type) {
    if(type == 2){
      queryLabel = "查手机归属地";
      queryHint = "输入手机号查询";
    }else if(type == 1){
      queryLabel = "查IP归属地";
      queryHint = "输入IP号码查询";
    }else {
      queryLabel = "查城市邮编";
      queryHint = "输入城市查询";
    }
  }
  //判断参数是不是有效的
  public final void submitQuery(int queryType) {
    String input_text = getInputText();
    //查手机号
    if(queryType == 2){
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入查询的手机号!");
        return;
      }
    }
    //查ip
    if(queryType == 1){
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入IP号!");
        return;
      }
    }
    //查邮编
    if(queryType == 3){
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入查询城市!");
        return;
      }
    }
    InputUtils.hideKeyboard(this);
    // Type 0 or any value outside 1–3 passes validation but sends no request.
    if(queryType == 2 || queryType == 1){
      queryLocation(queryType,getInputText());
    }else if(queryType ==3){
      queryPostcode(queryType,getInputText());
    }
  }
  public long lastQueryTime = 0;
  @Override
  public void onClick(View view) {
    // Uses the same three-second window as the input screen; the query from initData doesn't set
    // lastQueryTime, so the first click is measured against 0 and always passes.
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastQueryTime < 3 * 1000) {
      Toast.makeText(this, "查询请求频繁，请稍后再试", Toast.LENGTH_SHORT).show();
      return;
    }
    //设置查询
    Intent intent = getIntent();
    // Re-reads the type from the launching intent; submitQuery takes the possibly edited text
    // through getInputText.
    int type = intent.getIntExtra("query_type",0);
    submitQuery(type);
    lastQueryTime = currentTime;
  }
}
