/*
 * Lets the user enter an IP address, phone number or city, chosen by the query_type extra, and
 * opens ToolsQueryResultActivity with it after input checks and a three-second throttle. Text can
 * also come from photos: PicCamActivity returns image paths, and each one is compressed,
 * Base64-encoded and posted to the ocrText endpoint. The recognised lines are shown in
 * resultDialog. Confirming that dialog copies the text into ediText and runs the same submitQuery
 * path as the search button.
 */
package com.lanteto.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.DataEntity;
import com.lanteto.spot.bean.OcrResultEntity;

import http.ErrorInfo;
import http.OnError;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.EventReporter;
import util.Base64Utils;
import app.util.FileUtils;
import util.InputUtils;
import util.Logger;
import util.PhoneUtils;
import util.TaskScheduler;

import rxhttp.wrapper.param.RxHttp;

import dialog.LoadingDialog;
import dialog.ResultDialog;

import compress.CompressCallback;
import compress.ImageCompressor;

import com.rxjava.rxlife.RxLife;

public class ToolsQueryActivity extends BaseActivity {
  @BindView(R.id.action_return)
  ImageView actionReturn;
  @BindView(R.id.action_title)
  TextView actionTitle;
  @BindView(R.id.iv_image)
  ImageView ivImage;
  @BindView(R.id.tv_text)
  TextView tvText;
  @BindView(R.id.edi_text)
  EditText ediText;
  @BindView(R.id.bth_seek)
  ImageButton bthSeek;
  @BindView(R.id.bth_scan)
  ImageButton bthScan;
  @BindView(R.id.cardView)
  CardView cardView;
  @BindView(R.id.flAd)
  FrameLayout flAd;
  /**
   * Time in milliseconds of the last query that opened the result screen; the initial 0 lets the
   * first query through.
   */
  public long lastQueryTime = 0;
  //查询的类型：1：ip,2：手机号，3：邮编
  public int queryType;
  public ResultDialog resultDialog;
  public LoadingDialog loadingDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tools_query);
    ButterKnife.bind(this);
    initBase();
    applyQueryType();
    resultDialog = new ResultDialog(context);
    loadingDialog = new LoadingDialog(context);
  }

  public void applyQueryType() {
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    // Any value other than 1, 2 or 3, including the default 0 when the extra is absent, leaves the
    // layout's own title, hint and image unchanged.
    queryType = intent.getIntExtra("query_type", 0);
    if (queryType == 1) {
      actionTitle.setText("IP查询");
      tvText.setText("IP查询");
      ediText.setHint("请输入查询IP地址");
      ivImage.setImageResource(R.drawable.search_ip);
    } else if (queryType == 2) {
      actionTitle.setText("手机归属地");
      tvText.setText("手机归属地查询");
      ediText.setHint("请输入查询手机号");
      ivImage.setImageResource(R.drawable.search_phone);
    } else if (queryType == 3) {
      actionTitle.setText("邮编查询");
      tvText.setText("邮编查询");
      ediText.setHint("请输入查询城市");
      ivImage.setImageResource(R.drawable.search_city);
    }
  }

  @OnClick({R.id.action_return, R.id.bth_seek, R.id.bth_scan})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.action_return:
        finish();
        break;

      case R.id.bth_scan:
        // 103 is the request code that onActivityResult checks to recognise the camera screen's
        // result.
        startActivityForResult(new Intent(context, PicCamActivity.class), 103);
        break;

      case R.id.bth_seek:
        submitQuery();
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 103 && resultCode == RESULT_OK){
      // Assumes the result always carries an "images" array; a missing extra gives null and
      // paths.length would throw.
      String[] paths = data.getStringArrayExtra("images");
      if(paths.length>0) {
        Logger.debug(paths.length + "");
        // Each path starts its own compression and OCR request, so several images give several
        // results, each updating the same resultDialog instance.
        for (int i=0;i<paths.length;i++){
          String path = paths[i];
          compressImage(path);
        }
      }
    }
  }

  public final void compressImage(String path) {
    // The dialog is dismissed in onOcrSuccess, onOcrError or on a compression error.
    loadingDialog.show();
    ImageCompressor.with(context).load(path).setListener(new CompressCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(File file) {
        // The compressed file, not the original path, is what gets encoded and sent.
        requestOcr(file);
      }

      @Override
      public void onError(Throwable e) {
        loadingDialog.dismiss();
        showErrorMessage("识别失败！");
      }
    }).launch();
  }

  public final void requestOcr(File file) {
    try {

      // The whole file is read into memory and encoded before anything is sent.
      String imgStr = Base64Utils.encode(FileUtils.readBytes(file));
      // When encoding yields null, no request is sent and only a log entry is written.
      if (imgStr == null) {
        Logger.error("Ocr", "OCR Throwable imgStr 为空");
      } else {
        // RxLife.asOnMain delivers both callbacks on the main thread, where the dialogs can be
        // touched, and ends the subscription with the activity's lifecycle; a request slower than
        // 30 seconds ends in onOcrError.
        RxHttp.PostAppApiForm("ocrText")
          .add("fileBase64Str", imgStr)
          .add("oaid", TaskScheduler.getString("oaid"))
          .asResponse(DataEntity.class)
          .timeout(30, TimeUnit.SECONDS)
          .as(RxLife.asOnMain(this))
          .subscribe(this::onOcrSuccess, (OnError) this::onOcrError);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void onOcrSuccess(DataEntity dataEntity) {
    loadingDialog.dismiss();
    if(dataEntity!=null){
      showOcrResult(dataEntity);
    }
  }

  private void onOcrError(ErrorInfo err) {
    loadingDialog.dismiss();
    String msg = err.getErrorMsg();
    // Falls back to a generic failure text when the error carries no message.
    if(TextUtils.isEmpty(msg)){
      msg = "识别失败！";
    }
    showErrorMessage(msg);
  }
  //显示识别结果
  public void showOcrResult(DataEntity dataEntity){
    if(dataEntity == null){
      return;
    }
    // A ret of "0" is the only value treated as success; any other value shows the failure
    // message.
    if(!dataEntity.getRet().equals("0")){
      showErrorMessage("文字识别失败！");
      return;
    }
    if(dataEntity.getOcrResult() == null){
      return;
    }
    if(dataEntity.getOcrResult().getWordsResult() == null){
      return;
    }
//    加载识别的结果
    List<OcrResultEntity.WordsResultEntity> results = dataEntity.getOcrResult().getWordsResult();
    StringBuilder stringBuilder = new StringBuilder();
    // Each recognised line is followed by a newline, so lines "a" and "b" give "a\nb\n".
    for(OcrResultEntity.WordsResultEntity wordsResult : results){
      stringBuilder.append(wordsResult.getWords());
      stringBuilder.append("\n");
    }

    if(resultDialog == null){
      return;
    }
    String text = stringBuilder.toString();
    resultDialog.setText(text);
    resultDialog.show();
    // The dialog's text is read at confirm time, so any edits made in the dialog are what get
    // copied; empty text leaves the dialog open.
    resultDialog.setOnConfirmListener(()->{
      //将结果赋值到输入框
      String result = resultDialog.getText();
      if(!TextUtils.isEmpty(result)){
        ediText.setText(result);
        ediText.setSelection(result.length());
        resultDialog.dismiss();
        // Goes through the same validation and throttle as the search button.
        submitQuery();
      }
    });
  }

  public final void submitQuery() {
    String input_text = ediText.getText().toString().trim();
    //查手机号
    if(queryType == 2){
      // The event is reported before validation, so empty or invalid input is counted too.
      EventReporter.onEvent(context,"1100");
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入查询的手机号!");
        return;
      }
      if (!PhoneUtils.isPhoneNumber(input_text)){
        showMessage("手机号码不正确!");
        return;
      }
    }
    //查ip
    if(queryType == 1){
      EventReporter.onEvent(context,"1101");
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入IP号!");
        return;
      }
    }
    //查邮编
    if(queryType == 3){
      EventReporter.onEvent(context,"1102");
      if (TextUtils.isEmpty(input_text)){
        showMessage("请输入查询城市!");
        return;
      }
    }
//    判断多久以后再请求
    InputUtils.hideKeyboard(this);
    long currentTime = System.currentTimeMillis();
    // Example: last query at 10000 ms and now 12500 ms gives 2500 < 3000, so it is rejected; at
    // 13000 ms it passes.
    if (currentTime - lastQueryTime < 3 * 1000) {
      Toast.makeText(this, "查询请求频繁，请稍后再试", Toast.LENGTH_SHORT).show();
      return;
    }
    // A type outside 1–3 skips every check above and is still forwarded.
    ToolsQueryResultActivity.start(context,queryType,input_text);

    // Only updated after a query is actually forwarded, so rejected or invalid attempts don't
    // restart the three-second window.
    lastQueryTime = currentTime;
  }
}
