/*
 * Runs a timed junk scan of cached app data and leftover installer packages, shows what it found
 * in a checkable expandable list, and hands the checked items to a result screen for deletion.
 * onCreate builds the progress rows and timing weights in setupViews. ScanTask then runs doScan on
 * a worker thread, which fills headCleanItems, cacheSize and apkSize while updateElapsedProgress
 * paces the run by wall-clock time and publishes percents to updateProgress on the main thread.
 * When the task ends, onScanFinish wraps headCleanItems in a CleanAdapter whose click handlers
 * keep separator, group and child check flags in step and refresh the bottom bar. cleanAll, after
 * an optional confirmation dialog, passes the cache group and the checked APK files through the
 * static HeadCleanResultActivity.cleanInfo and opens that screen.
 */
package com.lanteto.spot.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.nativeview.AdNativeManager;

import adapter.BaseExpandableAdapter;
import adapter.ItemViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.ApkInfo;
import com.lanteto.spot.bean.CacheInfo;
import com.lanteto.spot.bean.FileCleanInfo;
import com.lanteto.spot.bean.FileItem;
import com.lanteto.spot.bean.HeadCleanItem;
import com.lanteto.spot.view.BezierWaveView;
import com.lanteto.spot.view.PromptDialog;
import com.lanteto.spot.view.swipe.SwipeBackLayout;

import app.settings.ConfigManager;
import config.CleanType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import swipe.SwipeBackHelper;
import swipe.SwipeBackUtils;

import utils.ApkScanner;
import utils.CacheScanner;
import utils.PackageUtils;
import utils.SizeFormatter;
import util.EventReporter;

/**
 * The activity owns all scan state itself: doScan runs off the main thread and writes cacheSize,
 * apkSize and headCleanItems, which main-thread UI code also reads.
 */
public class HeadCleanActivity extends BaseActivity {

    // Four group types (getGroupType 0-3) and two child types (cache, apk), in CleanAdapter's order.
    public static final int[] CHILD_LAYOUT_IDS = new int[]{R.layout.clean_list_child_cache, R.layout.clean_list_child_apk};
    public static final int[] GROUP_LAYOUT_IDS = new int[]{R.layout.clean_list_group, R.layout.clean_list_group_manual, R.layout.clean_list_group_option, R.layout.clean_list_group_separator};

    /**
     * doScan builds this order: a type 3 separator at index 0, the cache group at index 1, then
     * the APK group when that step is enabled. CleanAdapter and startClean both index into it.
     */
    public List<HeadCleanItem> headCleanItems = new ArrayList<>();


    /**
     * Created in setupViews. finish, onPostCreate, getSwipeBackLayout and onEnterAnimationComplete
     * all dereference it, so it must exist before any of them run.
     */
    public SwipeBackHelper swipeHelper;
    public Activity hostActivity;
    /**
     * Set in onCreate and used as the title handed to the result screen by startClean and
     * openResult.
     */
    public int titleResId;

    @BindView(R.id.tv_scan_text)
    TextView tvScantext;
    @BindView(R.id.rl_size)
    RelativeLayout rlSize;
    @BindView(R.id.textCounter)
    TextView textCounter;
    @BindView(R.id.sufix)
    TextView sufix;
    @BindView(R.id.clearButton)
    Button clearButton;
    @BindView(R.id.infoText)
    TextView mInfoText;
    @BindView(R.id.headCleanList)
    ExpandableListView mListView;
    /**
     * Shows one ProcessItem row per enabled scan step, with a spinner until updateProgress marks
     * the row checked.
     */
    @BindView(R.id.processList)
    ListView mProcessListView;

    @BindView(R.id.tv_size)
    TextView mProgressTextCounter;
    @BindView(R.id.tv_sufix)
    TextView mPcSufix;
    /**
     * The wave's fill height follows the scan percent, which updateProgress sets as progress times
     * 0.01.
     */
    @BindView(R.id.process_bezier)
    BezierWaveView mProcessBezier;
    @BindView(R.id.header)
    View header;
    @BindView(R.id.bottom_lin)
    LinearLayout bottom_lin;
    @BindView(R.id.fl_ad)
    FrameLayout flAd;


    public long scanStartTime = 0;
    public boolean scanFinished = false;
    /**
     * Planned scan length in milliseconds: 2000 for the cache step plus 3000 for the APK step.
     * msPerPercent is a hundredth of it, so with both steps each percent lasts 50 ms.
     */
    public int totalWeight = 0;
    public int msPerPercent = 0;
    /**
     * Each index works as an on/off switch and as a position. A value above 0 enables the step,
     * indexes its group in headCleanItems, and minus one indexes its row in processItems.
     * setupViews sets apkGroupIndex to 0 for one channel.
     */
    public int cacheGroupIndex = 1;
    public int apkGroupIndex = 2;
    /**
     * Holds the current scan. onStop cancels and clears it, which is why updateElapsedProgress
     * copies it into a local before publishing.
     */
    public ScanTask scanTask = null;
    /**
     * Running byte totals that doScan adds to on the worker thread. updateProgress and
     * refreshBottomBar read them for the total shown.
     */
    public long cacheSize = 0;
    public long apkSize = 0;
    /**
     * Replaced as a whole by the ApkScanner.scan result during doScan.
     */
    public List<FileItem> apkFiles = new ArrayList<>();
    /**
     * Timer state for updateElapsedProgress. A startTime of 0 means the clock has not started, and
     * lastPercent stops the same percent from being published twice.
     */
    public long lastPercent = 0;
    public long startTime = 0;

    /**
     * Created on first use by cleanAll and reused afterwards; both listeners below dismiss it.
     */
    public PromptDialog confirmDialog;

    /**
     * Declining the prompt shows a toast and dismisses the dialog without cleaning.
     */
    public View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showToast("操作已取消");
            confirmDialog.dismiss();
        }
    };
    /**
     * Accepting the prompt runs startClean with the current adapter, then dismisses the dialog.
     */
    public View.OnClickListener confirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startClean(cleanAdapter);
            confirmDialog.dismiss();
        }
    };

    /**
     * Closes the screen only when the base class's canFinish flag allows it. setupTitleBar wires
     * it to the close icon.
     */
    private void onCloseClick(View v) {
        if (canFinish)
            finish();
    }

    /**
     * Cached row views for ProcessAdapter, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public ImageView spinnerView;
        public ImageView checkView;
    }

    public List<ProcessItem> processItems = new ArrayList<>();
    public ProcessAdapter processAdapter;

    /**
     * One scan step row. Checked means the step is shown as done, with the check icon in place of
     * the spinner.
     */
    public class ProcessItem {
        public boolean checked = false;
        public int iconRes;
        public String title;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * In this activity, items is the processItems list, so getView can read titles from
     * processItems and check state from items and still see the same entries.
     */
    public class ProcessAdapter extends BaseAdapter {
        public List<ProcessItem> items;
        public Context context;
        public int layoutRes;

        public ProcessAdapter(List<ProcessItem> items, Context context, int layoutRes) {
            this.items = items;
            this.context = context;
            this.layoutRes = layoutRes;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a newly inflated row has its views looked up and its spinner animation
            // attached; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
                holder = new ViewHolder();
                holder.iconView = convertView.findViewById(R.id.cache_image);
                holder.titleView = convertView.findViewById(R.id.ff_name);
                holder.spinnerView = convertView.findViewById(R.id.item_spinner);
                // The linear interpolator makes the loading spinner turn at an even speed rather
                // than easing in and out on each cycle.
                Animation animation = AnimationUtils.loadAnimation(HeadCleanActivity.this.context, R.anim.app_manager_button_loading_anim);
                animation.setInterpolator(new LinearInterpolator());
                holder.spinnerView.setAnimation(animation);
                holder.checkView = convertView.findViewById(R.id.item_check_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(processItems.get(position).getTitle());
            holder.iconView.setImageResource(processItems.get(position).getIconRes());
            // Both visibilities are set every time, because a recycled row may carry the opposite
            // state from its previous item.
            if (!items.get(position).isChecked()) {
                holder.checkView.setVisibility(View.GONE);
                holder.spinnerView.setVisibility(View.VISIBLE);
            } else {
                holder.spinnerView.setVisibility(View.GONE);
                holder.checkView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Runs on the main thread from ScanTask.onPreExecute before doScan starts, so the totals and
     * group list are reset before the worker begins adding to them.
     */
    public void onScanStart() {
        mInfoText.setVisibility(View.VISIBLE);
        mInfoText.setText("开始扫描...");
        scanStartTime = 0;
        scanFinished = false;
        // A rescan starts from no groups and sizes; the list shown keeps the old groups.
        headCleanItems = new ArrayList<>();
        cacheSize = 0;
        apkSize = 0;
    }


    @Override
    public void startScan() {
        // Returns at once while the base class reports busy, so a second scan is not started on
        // top of a running one.
        if (isBusy())
            return;

        scanTask = new ScanTask(this);
        scanTask.execute();
    }


    /**
     * Appends a normal type 0 group, checked by default. Its size is the total passed in and is
     * not recomputed from the children.
     */
    public void addGroup(String name, int icon, long size, List<HeadCleanItem.Child> children) {
        HeadCleanItem headCleanItem = new HeadCleanItem();
        headCleanItem.setName(name);
        headCleanItem.setChecked(true);
        headCleanItem.setImage(this.getResources().getDrawable(icon));
        headCleanItem.setClearSize(size);
        headCleanItem.setType(0);
        headCleanItem.setChildren(children);
        headCleanItems.add(headCleanItem);
    }

    /**
     * 添加分割符项
     */
    public void addSeparator(String name) {
        // A type 3 item is drawn with the separator layout, and its checkbox toggles every type 0
        // group. doScan adds it first so that it sits at index 0.
        HeadCleanItem headCleanItem = new HeadCleanItem();
        headCleanItem.setType(3);
        headCleanItem.setName(name);
        headCleanItems.add(headCleanItem);
    }

    /**
     * Holds the activity weakly so a running scan does not keep a closed screen alive. Each
     * callback fetches the activity and returns early unless BaseActivity.isAlive accepts it.
     */
    public static class ScanTask extends AsyncTask<Object, Integer, Integer> {
        public final WeakReference<HeadCleanActivity> activityRef;

        public ScanTask(HeadCleanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Public wrapper needed because AsyncTask.publishProgress is protected, and the activity's
         * updateElapsedProgress calls this from outside the task.
         */
        public void publishPercent(int percent) {
            publishProgress(percent);
        }

        @Override
        public Integer doInBackground(Object... params) {
            // Runs doScan on the worker thread. The result is always null, and onPostExecute does
            // not use it.
            HeadCleanActivity activity = activityRef.get();
            if (!BaseActivity.isAlive(activity)) {
                return null;
            }
            activity.doScan();
            return null;
        }

        @Override
        public void onPreExecute() {
            HeadCleanActivity activity = activityRef.get();
            if (!BaseActivity.isAlive(activity)) {
                return;
            }
            activity.onScanStart();
        }

        @Override
        public void onPostExecute(Integer result) {
            // AsyncTask calls this on the main thread after doScan returns; if the task was
            // cancelled, it calls onCancelled instead.
            HeadCleanActivity activity = activityRef.get();
            if (!BaseActivity.isAlive(activity)) {
                return;
            }
            activity.onScanFinish();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Receives one percent per call from publishPercent, on the main thread.
            HeadCleanActivity activity = activityRef.get();
            if (!BaseActivity.isAlive(activity)) {
                return;
            }
            activity.onScanProgress(values[0]);
        }
    }

    public void onScanFinish() {
        // Lets the screen sleep again, builds the result list, then swaps the progress block for
        // the result and button blocks.
        scanFinished = true;
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        showResultList();
        findViewById(R.id.layout_process).setVisibility(View.GONE);
        findViewById(R.id.block_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.block_foot).setVisibility(View.VISIBLE);
    }

    public void onScanProgress(int progress) {
        updateProgress(progress);
    }


    /**
     * 扫描完成，显示结果
     */
    public void showResultList() {
        mInfoText.setText(R.string.tip_clean_finish);

        // Builds a fresh adapter over the list that doScan filled. Its constructor sets the group
        // and separator checks from the children before the bottom bar is refreshed.
        cleanAdapter = new CleanAdapter(headCleanItems, this, CHILD_LAYOUT_IDS, GROUP_LAYOUT_IDS);
        mListView.setAdapter(cleanAdapter);
        refreshBottomBar();
    }

    /**
     * Null until a scan finishes; startClean treats null as a scan that is not yet done.
     */
    public CleanAdapter cleanAdapter;

    /**
     * 更新进度条
     */
    public final void updateProgress(int progress) {
        // The first progress update ends the dot animation (animHandler stops reposting once
        // animating is false) and replaces the scanning text with the size counter.
        if (animating) {
            animating = false;
            tvScantext.setVisibility(View.GONE);
            rlSize.setVisibility(View.VISIBLE);
        }
        // For example, progress 40 gives a wave height of 0.4.
        float percent = progress * 0.01f;
        mProcessBezier.setHeightOffset(percent);
        mProgressTextCounter.setText(SizeFormatter.getValue(getTotalSize()));
        mPcSufix.setText(SizeFormatter.getUnit(getTotalSize()));
        // A step's row is ticked once progress passes its share of totalWeight. With both steps at
        // 50 ms per percent, the cache wait ends at 2000 ms, which is 40 percent. The index minus
        // one is the row because processItems holds only enabled steps, cache first.
        if (progress >= 40 && cacheGroupIndex > 0) {
            if (!processItems.get(cacheGroupIndex - 1).isChecked()) {
                processItems.get(cacheGroupIndex - 1).setChecked(true);
                processAdapter.notifyDataSetChanged();
            }
        }
        if (progress >= 90 && apkGroupIndex > 0) {
            if (!processItems.get(apkGroupIndex - 1).isChecked()) {
                processItems.get(apkGroupIndex - 1).setChecked(true);
                processAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Everything the scan found, checked or not; getTotalCheckedSize gives only the checked part.
     */
    public long getTotalSize() {
        return cacheSize + apkSize;
    }


    public boolean isSwipeBackEnabled() {
        return true;
    }

    public boolean isGestureEnabled() {
        return true;
    }

    public void onActionClick(int actionId) {

    }


    /**
     * Must run before the scan, because it decides which steps are enabled and builds processItems
     * in the order that updateProgress assumes.
     */
    public void setupViews() {
        // For this channel value the APK step is dropped: an apkGroupIndex of 0 skips its progress
        // row, its weight and its scan in doScan.
        if ("oppo".equals(App.getInstance().getChannel())) {
            apkGroupIndex = 0;
        }
        header.setVisibility(View.VISIBLE);
        bottom_lin.setVisibility(View.VISIBLE);
        mInfoText.setVisibility(View.GONE);
        mListView.setVerticalScrollBarEnabled(false);
        Window window = getWindow();
        // Keeps the screen on during the scan; onScanFinish and onStop clear the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        totalWeight = 0;
        if (cacheGroupIndex > 0) {
            ProcessItem processItem = new ProcessItem();
            processItem.setTitle("缓存垃圾");
            processItem.setIconRes(R.drawable.clean_cache_32);
            processItems.add(processItem);
            totalWeight += 2000;
        }
        if (apkGroupIndex > 0) {
            ProcessItem processItem = new ProcessItem();
            processItem.setTitle("无用安装包");
            processItem.setIconRes(R.drawable.clean_useless_32);
            processItems.add(processItem);
            totalWeight += 3000;
        }
        // With no steps enabled, the run still lasts 1000 ms, or 10 ms per percent, which matches
        // the animation-only wait at the end of doScan.
        if (totalWeight == 0) totalWeight = 1000;
        msPerPercent = totalWeight / 100;
        processAdapter = new ProcessAdapter(processItems, this, R.layout.head_clean_process_item);
        mProcessListView.setAdapter(processAdapter);
        mProcessBezier.startWave();
        mProcessBezier.setHeightOffset(0f);
        // hostActivity and swipeHelper are set here, and later lifecycle callbacks depend on both.
        hostActivity = this;
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.setSwipeBackEnabled(isSwipeBackEnabled());
        setSwipeGesture(isGestureEnabled());
        onViewsReady();
    }

    public final void setupTitleBar(int titleResId){
        // Both the title view and the close icon are optional in the layout; a missing one is
        // skipped.
        TextView titleView = findViewById(R.id.title_text);
        if(titleView != null){
            titleView.setText(getResources().getString(titleResId));
        }

        ImageView closeBtnView = findViewById(R.id.iv_close);
        if (closeBtnView != null){
            closeBtnView.setOnClickListener(view -> onCloseClick(view));
        }
    }

    @OnClick({R.id.clearButton})
    public void cleanAll() {
        EventReporter.onEvent(context, "1018");
        // The confirmation dialog is used only when both config values match; otherwise cleaning
        // starts at once.
        if(ConfigManager.getInstance().getConfirmDisVideo() != 0 && ConfigManager.getInstance().getDelayAdType() == 2 ){
            // The dialog is built once, but its message and buttons are set again on every call.
            if (confirmDialog == null){
                confirmDialog = new PromptDialog(this);
            }

            confirmDialog.setMessage("该功能使用后会播放一段视频弹窗广告，是否同意？");
            confirmDialog.setNegativeButton("不同意", cancelListener);
            confirmDialog.setPositiveButton("同意", confirmListener);

            // Nothing is shown while the activity is finishing or while the dialog is already
            // open, so repeated taps do not stack dialogs.
            if (isFinishing())
                return;
            if (confirmDialog.isShowing())
                return;
            confirmDialog.show();
        }else {
            startClean(cleanAdapter);
        }
    }

    /**
     * 开始立即清理
     */
    public void startClean(CleanAdapter adapter) {
        // The checks run in order: no adapter means the scan has not finished, and no groups or
        // zero checked bytes means there is nothing to clean.
        if (adapter == null) {
            showToast("请等待扫描完成");
            return;
        }
        if(adapter.getGroupCount() < 1){
            showToast("没有需要清理的项目");
            return;
        }
        final long size2Delete = getTotalCheckedSize();
        if (size2Delete < 1) {
            showToast("没有需要清理的项目");
            return;
        }

        // With fewer than two entries, this returns without any toast.
        if(headCleanItems.size() < 2) return;

        FileCleanInfo info = new FileCleanInfo();
        info.setTitle(getString(titleResId));
        info.setAllFiles(getCheckedApkFiles());
        // The cache group's whole child list is passed, checked or not, while the APK files are
        // filtered by check state.
        if (cacheGroupIndex > 0) {
            // This relies on the cache group sitting at index 1, right after the separator added
            // at the start of doScan, which adds it even when the cache scan throws.
            info.setClearCache(headCleanItems.get(cacheGroupIndex).getChildren());
        }
        // The result activity reads this static field rather than an intent extra, so it must be
        // set before openResult starts that activity.
        HeadCleanResultActivity.cleanInfo = info;
        // Opening the result screen is delayed by 100 ms; the size captured here is the byte count
        // the result screen is told to delete.
        new Handler().postDelayed(() -> openResult(size2Delete), 100);

    }

    /**
     * Finishes this screen first, which also notifies the swipe helper, then starts the result
     * screen with the title, clean type and byte count as extras.
     */
    private void openResult(long size2Delete) {
        finish();
        Intent intent = new Intent(context,
                HeadCleanResultActivity.class);
        intent.putExtra("cleanResultTitle", getString(titleResId));
        intent.putExtra("cleanResultType", CleanType.HEAD_CLEAN);
        intent.putExtra("cleanResultSizeToDel", size2Delete);


        startActivity(intent);
    }

    /**
     * Copies the path and size of each checked ApkInfo child, from any group, into a new FileItem.
     * Groups whose children are null or empty are skipped.
     */
    public final List<FileItem> getCheckedApkFiles() {
        List<FileItem> checkedApkFiles = new ArrayList<>();
        for (HeadCleanItem headCleanItem : headCleanItems) {
            List<HeadCleanItem.Child> children = headCleanItem.getChildren();
            if (children == null || children.size() <= 0) {
                continue;
            }
            for (HeadCleanItem.Child child : children) {
                if (child.isChecked() && (child instanceof ApkInfo)) {
                    FileItem fileItem = new FileItem();
                    ApkInfo apkInfo = (ApkInfo) child;
                    fileItem.setPath(apkInfo.getFilePath());
                    fileItem.setSize(apkInfo.getFileSize());
                    checkedApkFiles.add(fileItem);
                }
            }
        }
        return checkedApkFiles;
    }

    /**
     * Sums only checked children: cache size for CacheInfo and file size for ApkInfo, while other
     * child types add nothing. Group check flags are not read, only the children's.
     */
    public long getTotalCheckedSize() {
        long totalClean = 0L;
        for (HeadCleanItem headCleanItem : headCleanItems) {
            List<HeadCleanItem.Child> children = headCleanItem.getChildren();
            if (children == null || children.size() <= 0) {
                continue;
            }
            for (HeadCleanItem.Child child : children) {
                if (child.isChecked()) {
                    if (child instanceof CacheInfo) {
                        totalClean += ((CacheInfo) child).getTotalCacheSize();
                    } else if (child instanceof ApkInfo) {
                        totalClean += ((ApkInfo) child).getFileSize();
                    }
                }
            }
        }
        return totalClean;
    }

    @Override
    public void finish() {
        // super.finish runs before the swipe helper is told. swipeHelper must already be set,
        // which setupViews does during onCreate.
        super.finish();
        swipeHelper.onActivityFinish();

    }

    /**
     * True while the scanning dots cycle; the first updateProgress call or onStop clears it.
     */
    public boolean animating = true;

    /**
     * Check state lives on the items themselves. Each click handler changes flags, passes them up
     * or down, and calls notifyDataSetChanged to redraw.
     */
    public class CleanAdapter extends BaseExpandableAdapter<HeadCleanItem> {

        public HeadCleanActivity activity;

        public CleanAdapter(List<HeadCleanItem> data, Context context, int[] childLayoutIds, int[] groupLayoutIds) {
            super(data, context, childLayoutIds, groupLayoutIds);
            // activity is assigned before updateGroupChecks because that method ends by calling
            // activity.refreshBottomBar.
            activity = (HeadCleanActivity) context;
            updateGroupChecks();
        }

        @Override
        public HeadCleanItem.Child getChild(int groupPosition, int childPosition) {
            // Out-of-range positions return null instead of throwing.
            if(groupPosition >= super.dataList.size()){
                return null;
            }
            if(childPosition >= super.dataList.get(groupPosition).getChildren().size()){
                return null;
            }
            return super.dataList.get(groupPosition).getChildren().get(childPosition);
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // A return of 1 selects the APK child layout in CHILD_LAYOUT_IDS, and 0 selects the
            // cache layout.
            if (getChild(groupPosition, childPosition) instanceof ApkInfo) {
                return 1;
            }
            return 0;
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            return super.dataList.get(groupPosition).getChildren().size();
        }
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Each group before this one takes one id for itself and one for each of its children.
            int offset = 0;
            // Example: with 2 children in group 0 and 3 in group 1, offset becomes 3 and then 7,
            // so child 1 of group 2 gets 7 + 1 + 1 = 9.
            for (int i = 0; i < groupPosition; i++) {
                offset = offset + 1;
                offset = offset +  super.dataList.get(i).getChildren().size();
                // for every group id.
            }
            return offset + childPosition + 1;
            // start from one
        }
        @Override
        public int getGroupType(int groupPosition) {
            // Types 0 to 3 map to the same index into GROUP_LAYOUT_IDS; any other type falls back
            // to the normal group layout.
            HeadCleanItem headCleanItem = (HeadCleanItem) getGroup(groupPosition);
            if(headCleanItem.getType() == 0){
                return 0;
            }else if(headCleanItem.getType() == 1){//建议手动清理样式
                return 1;
            }else if(headCleanItem.getType() == 2){
                return 2;
            }else if(headCleanItem.getType() == 3){//分割符样式
                return 3;
            }
            return 0;
        }

        @Override
        public void bindChildView(ItemViewHolder viewHolder, List<HeadCleanItem> data, final int groupPosition, final int childPosition, boolean isLastChild) {
            // Icon preference: the child's own drawable first, otherwise a default chosen by child
            // type.
            final HeadCleanItem.Child child = getChild(groupPosition, childPosition);
            if(child.getIcon() != null){
                viewHolder.setImageDrawable(R.id.cache_image, child.getIcon());
            }else if(child instanceof CacheInfo){
                viewHolder.setImageResource(R.id.cache_image, R.drawable.clean_search_cache);
            }else if(child instanceof ApkInfo){
                viewHolder.setImageResource(R.id.cache_image, R.drawable.ic_results_item_icon);
            }
            viewHolder.setText(R.id.ff_name, child.getAppName());
            // APK rows also show whether the package is installed and its version.
            if(child instanceof CacheInfo){
                String totalCacheSizeStr = SizeFormatter.format(((CacheInfo)child).getTotalCacheSize());
                viewHolder.setText(R.id.cache_size, totalCacheSizeStr);
            }else if(child instanceof ApkInfo){
                ApkInfo apkInfo = (ApkInfo)child;
                String totalCacheSizeStr = SizeFormatter.format(apkInfo.getFileSize());
                viewHolder.setText(R.id.cache_size, totalCacheSizeStr);
                viewHolder.setText(R.id.child_item_is_install, apkInfo.isInstall() ? "[已安装]":"[未安装]");
                viewHolder.setText(R.id.child_item_apk_version, "版本号： "+apkInfo.getVersion());
            }
            viewHolder.setImageResource(R.id.choose_item_select, child.isChecked() ? R.drawable.check_high_red:R.drawable.clean_check_normal);

            // The last child of a group gets no divider line and a taller bottom strip with its
            // own background and padding.
            if(childPosition == (getChildrenCount(groupPosition) - 1)) {
                viewHolder.getView(R.id.child_item_line).setVisibility(View.GONE);
                viewHolder.getView(R.id.child_item_bottom_shadow).setBackgroundResource(R.drawable.clean_child_item_last_bottom_background);
                viewHolder.getView(R.id.child_item_bottom_shadow).getLayoutParams().height = (int)(getResources().getDimension(R.dimen.clean_child_item_last_height));
                viewHolder.getView(R.id.child_item_bottom_shadow).setPadding((int)(getResources().getDimension(R.dimen.clean_child_item_padding_padding)),0,(int)(getResources().getDimension(R.dimen.clean_child_item_padding_padding)),(int)(getResources().getDimension(R.dimen.abc_switch_padding)));
            } else{
                viewHolder.getView(R.id.child_item_bottom_shadow).setBackgroundResource(R.drawable.clean_child_item_bottom_background);
                viewHolder.getView(R.id.child_item_bottom_shadow).getLayoutParams().height = (int)(getResources().getDimension(R.dimen.clean_child_item_height));
            }

            // The listener captures this row's group position, child and holder; the actual check
            // flip happens in onChildCheckClick.
            viewHolder.getView(R.id.choose_item_select).setOnClickListener((View view)-> onChildCheckClick(groupPosition, child, viewHolder, view));
        }

        @Override
        public void bindGroupView(ItemViewHolder viewHolder, List<HeadCleanItem> data, final int groupPosition, boolean isExpanded) {
            final HeadCleanItem headCleanItem = (HeadCleanItem) getGroup(groupPosition);
            // A normal group shows its size and check state, and its right arrow is marked
            // selected while the group is expanded.
            if(headCleanItem.getType() == 0){
                viewHolder.setImageDrawable(R.id.cache_image, headCleanItem.getImage());
                viewHolder.setText(R.id.ff_name, headCleanItem.getName());
                viewHolder.setText(R.id.cache_size, SizeFormatter.format(headCleanItem.getClearSize()));
                viewHolder.setImageResource(R.id.choose_item_select, headCleanItem.isChecked() ? R.drawable.check_high_red:R.drawable.clean_check_normal);
                viewHolder.getView(R.id.group_right_icon).setSelected(isExpanded);

                viewHolder.getView(R.id.choose_item_select).setOnClickListener((View view)-> onGroupCheckClick(headCleanItem, viewHolder, view));
            } else if(headCleanItem.getType() == 1){//建议手动清理样式
                // The manual-clean header adds up the clear sizes of every type 2 item in the
                // list, not only those placed after it.
                long totalCacheSize = 0;
                for (HeadCleanItem item : super.dataList) {
                    if(item.getType() != 2) continue;
                    totalCacheSize = totalCacheSize + item.getClearSize();
                }
                viewHolder.setText(R.id.manual_sub_title, "约 " + SizeFormatter.format(totalCacheSize)+"  可手动清理");
            } else if(headCleanItem.getType() == 2){
                viewHolder.setImageDrawable(R.id.option_icon, headCleanItem.getImage());
                viewHolder.setText(R.id.option_title, headCleanItem.getName());
                viewHolder.setText(R.id.option_sub_title, SizeFormatter.format(headCleanItem.getClearSize()));
                View option_operate_btn = viewHolder.getView(R.id.option_operate_btn);
                // The action button is optional in the option layout, and onGroupActionClick
                // forwards only items whose action id is above 0.
                if(option_operate_btn != null) {
                    option_operate_btn.setOnClickListener((View view) -> onGroupActionClick(headCleanItem, view));
                }
            } else if(headCleanItem.getType() == 3){//分割符样式
                viewHolder.setImageResource(R.id.dec_checkbox, headCleanItem.isChecked() ? R.drawable.check_high_red:R.drawable.clean_check_normal);
                viewHolder.getView(R.id.dec_checkbox).setOnClickListener((View view)-> onCategoryCheckClick(headCleanItem, viewHolder, view));
            }
        }
        @Override
        public boolean hasStableIds() {
            // The list treats getChildId's position-based numbers as stable ids.
            return true;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Separator toggle: flips the separator, sets every type 0 group to match, then
         * updateCategoryChecks copies that state onto all children. The checkbox image is set
         * directly so it changes before the redraw.
         */
        private void onCategoryCheckClick(final HeadCleanItem headCleanItem, ItemViewHolder viewHolder, View view){
            boolean isChecked = false;
            if(headCleanItem.isChecked()){
                viewHolder.setImageResource(R.id.dec_checkbox, R.drawable.clean_check_normal);
            }else {
                viewHolder.setImageResource(R.id.dec_checkbox, R.drawable.check_high_red);
                isChecked = true;
            }
            headCleanItem.setChecked(isChecked);
            for (HeadCleanItem item : super.dataList) {
                if(item.getType() != 0) continue;
                item.setChecked(isChecked);
            }
            updateCategoryChecks();
            activity.refreshBottomBar();
            notifyDataSetChanged();
        }

        private void onGroupActionClick(final HeadCleanItem headCleanItem, View view){
            if(headCleanItem.getActionId() > 0){
                activity.onActionClick(headCleanItem.getActionId());
            }
        }

        /**
         * Taps on manual groups are ignored. Otherwise the group flips, and updateCategoryChecks
         * copies the new state to its children, rechecks the separator and refreshes the bottom
         * bar.
         */
        private void onGroupCheckClick(final HeadCleanItem headCleanItem, ItemViewHolder viewHolder, View view){
            if(headCleanItem.isManual()) return;
            boolean isChecked = false;
            if(headCleanItem.isChecked()){
                viewHolder.setImageResource(R.id.choose_item_select, R.drawable.clean_check_normal);
            }else {
                viewHolder.setImageResource(R.id.choose_item_select, R.drawable.check_high_red);
                isChecked = true;
            }
            headCleanItem.setChecked(isChecked);
            updateCategoryChecks();
            notifyDataSetChanged();
        }

        /**
         * Taps in manual groups are ignored. A child flip works upward: updateGroupChecks
         * recomputes every group from its children and the separator from the groups.
         */
        private void onChildCheckClick(int groupPosition, final HeadCleanItem.Child child, ItemViewHolder viewHolder, View view){
            if(((HeadCleanItem) getGroup(groupPosition)).isManual()) return;
            boolean isChecked = false;
            if(child.isChecked()){
                viewHolder.setImageResource(R.id.choose_item_select, R.drawable.clean_check_normal);
            }else {
                viewHolder.setImageResource(R.id.choose_item_select, R.drawable.check_high_red);
                isChecked = true;
            }
            child.setChecked(isChecked);
            updateGroupChecks();
            notifyDataSetChanged();
        }

        /**
         * Only type 0 groups count. A group with no children counts as fully checked, because 0
         * checked equals 0 children.
         */
        public final void updateGroupChecks(){
            //根据子项的勾选情况更新分组的勾选状态
            int groupCount = 0;
            int checkedGroupCount = 0;
            for (int i = 0; i < super.dataList.size(); i++) {
                HeadCleanItem headCleanItem = super.dataList.get(i);
                if(headCleanItem.getType() != 0) continue;
                boolean hasUncheckedChild;
                int allPartCheckedCount = 0;
                if(getChildrenCount(i) > 0) {
                    for (HeadCleanItem.Child part : headCleanItem.getChildren()) {
                        if (part.isChecked()){
                            allPartCheckedCount = allPartCheckedCount + 1;
                        }
                    }
                }
                // For example, 3 children with 2 checked gives hasUncheckedChild true, so the
                // group is shown unchecked.
                hasUncheckedChild = getChildrenCount(i) != allPartCheckedCount;
                headCleanItem.setChecked(!hasUncheckedChild);

                groupCount = groupCount+ 1;
                if(headCleanItem.isChecked()){
                    checkedGroupCount = checkedGroupCount + 1;
                }
            }

            //分割符的勾选状态更新判断
            for (HeadCleanItem item : super.dataList) {
                if(item.getType() != 3) continue;
                // The separator is checked only when every type 0 group is checked; with no such
                // groups, 0 equals 0, so it is checked.
                item.setChecked(groupCount == checkedGroupCount);
            }

            activity.refreshBottomBar();
        }

        /**
         * Top-down counterpart of updateGroupChecks: each type 0 group's flag overwrites all of
         * its children's flags, then the separator is recomputed the same way.
         */
        public final void updateCategoryChecks(){
            //按分组的勾选状态更新子项
            int groupCount = 0;
            int checkedGroupCount = 0;
            for (int i = 0; i < super.dataList.size(); i++) {
                HeadCleanItem headCleanItem = super.dataList.get(i);
                if(headCleanItem.getType() != 0) continue;

                groupCount = groupCount + 1;

                boolean groupChecked = headCleanItem.isChecked();
                if(groupChecked){
                    checkedGroupCount = checkedGroupCount + 1;
                }

                if(getChildrenCount(i) > 0) {
                    for (HeadCleanItem.Child part : headCleanItem.getChildren()) {
                        part.setChecked(groupChecked);
                    }
                }
            }

            //分割符的勾选状态更新判断
            for (HeadCleanItem item : super.dataList) {
                if(item.getType() != 3) continue;
                item.setChecked(groupCount == checkedGroupCount);
            }

            activity.refreshBottomBar();
        }
    }

    /**
     * The counter shows everything found. The button text adds the checked size only when it is
     * above 0, so with nothing checked it shows just the label.
     */
    public void refreshBottomBar(){
        long size = getTotalSize();
        textCounter.setText(SizeFormatter.getValue(size));
        sufix.setText(SizeFormatter.getUnit(size));
        long selectedSize = getTotalCheckedSize();
        String sizeString = SizeFormatter.formatShort(selectedSize);
        String text = getString(R.string.clean_btn_text);
        if(selectedSize > 0) {
            text = text + " "+ sizeString;
        }
        clearButton.setText(text);
    }

    /**
     * Depends on swipeHelper, so it may only be called after setupViews creates it.
     */
    public void setSwipeGesture(boolean enabled) {
        getSwipeBackLayout().setEnableGesture(enabled);
    }
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    /**
     * Native ad loader bound to flAd; onDestroy disables it.
     */
    public AdNativeManager adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound before setupTitleBar and setupViews use them, and
        // titleResId is set before startClean can read it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_curise);
        ButterKnife.bind(this);
        afterBind();
        titleResId = R.string.clean_result_head_clena;
        setupTitleBar(R.string.clean_result_head_clena);


        adHelper = new AdNativeManager(this,flAd,600);
        adHelper.loadAd();
        setupViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        adHelper.disable();

    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // Once the enter transition ends, a swipe layout that is enabled but not yet translucent
        // has its window converted, and needTranslucent is cleared.
        if (getSwipeBackLayout().enabled && !getSwipeBackLayout().translucent) {
            SwipeBackUtils.convertToTranslucent(hostActivity);
            getSwipeBackLayout().needTranslucent = false;
        }
    }
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Lets the swipe helper finish its setup after the activity's views exist.
        swipeHelper.onPostCreate();
    }



    @Override
    public void onStop() {
        // Leaving the screen stops everything the scan started: the screen-on flag, pending dot
        // messages and the task. cancel(true) interrupts the worker thread, which doScan's wait
        // loops check. A scan cut short closes the screen; after a finished scan, only the task
        // reference is cleared.
        super.onStop();
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (animHandler.hasMessages(MSG_ANIM)) {
            animating = false;
            animHandler.removeMessages(MSG_ANIM);
        }
        if (null != scanTask) {
            if (!scanTask.isCancelled()) {
                scanTask.cancel(true);
            }
            scanTask = null;
            if (!scanFinished) {
                finish();
            }
        }
    }

    /**
     * 扫描逻辑，在子线程中执行
     */
    public void doScan() {
        // Resetting startTime to 0 and then calling updateElapsedProgress starts the clock before
        // any scanning, so scan work counts toward each step's minimum length.
        startTime = 0;
        lastPercent = 0;
        // Posts to animHandler, whose handleMessage runs on the main thread even though doScan
        // runs on the worker thread.
        startDotAnimation();
        updateElapsedProgress();
        // Added first so that the cache group lands at index 1.
        addSeparator("");
        int processOffset = 0;

        if (cacheGroupIndex > 0) { // 缓存垃圾
            // The group is added even when the scan throws, so that it stays at cacheGroupIndex.
            List<HeadCleanItem.Child> children = new ArrayList<>();
            try{
                // Only packages whose cache is above 0 bytes become children and count toward
                // cacheSize. An exception keeps whatever was collected before it.
                for (CacheInfo cacheInfo : CacheScanner.scan(context)) {
                    long totalCacheSize = cacheInfo.getTotalCacheSize();
                    if(totalCacheSize > 0){
                        cacheSize = cacheSize + totalCacheSize;
                        children.add(cacheInfo);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            addGroup("缓存垃圾", R.drawable.clean_cache_32, cacheSize, children);
            // 没到限定时间的话这里需要sleep一下
            processOffset += 2000;
            // Waits until at least 2000 ms have passed since the clock started. A fast scan sleeps
            // in 1 ms steps while updateElapsedProgress keeps publishing percents.
            while (updateElapsedProgress() < processOffset && !Thread.currentThread().isInterrupted()) {
                sleepQuietly(1);
            }
        }

        // A cancelled task (interrupted) leaves the rest of the scan undone.
        if (apkGroupIndex > 0 && !Thread.currentThread().isInterrupted()) { // 无用安装包
            // The APK step's target adds to the cache step's: 2000 + 3000 = 5000 ms from the start
            // when both steps run, which is 100 percent.
            processOffset = processOffset + 3000;
            apkFiles = ApkScanner.scan(context, 2);
            List<HeadCleanItem.Child> children = new ArrayList<>();
            for (FileItem apkFile : apkFiles) {
                apkSize = apkSize + apkFile.getSize();
                // Each package's install state is looked up and stored on its ApkInfo for the row
                // label.
                boolean isInstall = PackageUtils.isInstalled(this, apkFile.getPackageName());
                children.add(new ApkInfo(apkFile.getAppName(), apkFile.getIcon(), apkFile.getPath(), apkFile.getSize(), isInstall, apkFile.getVersion()));
            }
            addGroup("无用安装包", R.drawable.clean_useless_32, apkSize, children);

            while (updateElapsedProgress() < processOffset && !Thread.currentThread().isInterrupted()) {
                sleepQuietly(1);
            }
        }
        // With both steps off, the run only animates, for 1000 ms, matching the fallback
        // totalWeight.
        if (processOffset == 0) { // 没有处理项目，只放动画
            while (updateElapsedProgress() < 1000 && !Thread.currentThread().isInterrupted()) {
                sleepQuietly(1);
            }
        }
    }

    /**
     * Created as a field on the main thread, so handleMessage runs there. arg1 counts ticks, and
     * its remainder by 4 picks zero to three dots. While animating is true, each message reposts a
     * copy with arg1 increased after 100 ms; once it is false, the loop stops at the next tick.
     */
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1 % 4) {
                case 0:
                    tvScantext.setText("扫描中");
                    break;
                case 1:
                    tvScantext.setText("扫描中.");
                    break;
                case 2:
                    tvScantext.setText("扫描中..");
                    break;
                case 3:
                    tvScantext.setText("扫描中...");
                    break;
            }

            if (animating) {
                msg.arg1++;
                Message m = Message.obtain(msg);
                animHandler.sendMessageDelayed(m, 100);
            }
        }
    };
    /**
     * What value onStop uses to find and remove pending dot messages.
     */
    public int MSG_ANIM = 100;
    public final void startDotAnimation() {
        Message m = Message.obtain();
        m.what = MSG_ANIM;
        m.arg1 = 0;
        animHandler.sendMessage(m);
    }

    /**
     * Sleeps without throwing. Catching InterruptedException clears the thread's interrupt flag,
     * so the flag is set again below, and an interrupt still ends doScan's loops.
     */
    public final void sleepQuietly(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Kept for doScan, which stops waiting and scanning once its task is cancelled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Returns the milliseconds since the first call; that first call only starts the clock and
     * returns 0. Percents are elapsed divided by msPerPercent, published only when they rise and
     * stay at or below 100. Example: with msPerPercent 50, 2030 ms gives 40 and is published once;
     * a later call at 2045 ms publishes nothing.
     */
    public final long updateElapsedProgress() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            lastPercent = 0;
            return 0;
        } else {
            long elapsed = System.currentTimeMillis() - startTime;
            int currentPercent = (int) (elapsed / msPerPercent);
            if (currentPercent > lastPercent && currentPercent <= 100) {
                lastPercent = currentPercent;
                // onStop may clear the task while the scan thread is still running
                ScanTask task = scanTask;
                if (task != null) {
                    task.publishPercent(currentPercent);
                }
            }
            return elapsed;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 with RESULT_OK starts a new scan, still subject to startScan's busy
        // check.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            startScan();
        }
    }
}
