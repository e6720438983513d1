/*
 * Shows a finished speed test: the delay, download and upload strings passed through start(), plus
 * a row of follow-up entries that ResultEntryFactory builds from config. Running again reopens
 * SpeedActivity and closes this screen. Going back may post a ResultAdBean on the EventBus.
 */
package com.lanteto.spot.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.ResultAdBean;
import com.lanteto.spot.view.CleanFinishView;

import app.settings.ConfigManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import util.EventReporter;

import result.ResultEntryFactory;

public class SpeedResultActivity extends BaseActivity {

    @BindView(R.id.tvToolBarTitle)
    TextView tvTitle;
    @BindView(R.id.tvSpeedResultAgain)
    TextView tvAgain;
    @BindView(R.id.tvSpeedTestDelay)
    TextView tvDelay;
    @BindView(R.id.tvSpeedTestDownload)
    TextView tvDownload;
    @BindView(R.id.tvSpeedTestUpload)
    TextView tvUpload;
    @BindView(R.id.llSpeedResultEntry)
    LinearLayout llEntry;
    @BindView(R.id.llBgIcon)
    LinearLayout llBgIcon;
    @BindView(R.id.llResWeakSignalAnim)
    CleanFinishView cleanFinishView;
    public ResultEntryFactory entryFactory;

    @OnClick(R.id.viewBack)
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Reports event 1013 before starting a new test, and finishes so the new test replaces this
     * screen.
     */
    @OnClick(R.id.tvSpeedResultAgain)
    public void onClickAgain() {
        EventReporter.onEvent(context, "1013");
        startActivity(new Intent(this, SpeedActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the screen is already finishing when the event is posted. A display
        // ad place of 0 posts nothing.
        super.onBackPressed();
        if (ConfigManager.getInstance().getDisplayAdPlace() != 0) {
            boolean preloadVideo = ConfigManager.getInstance().isPreloadVideo();
            int adType = ConfigManager.getInstance().getDelayAdType();
            // The 804 and 904 match the ad codes set in SpeedActivity.
            EventBus.getDefault().post(new ResultAdBean(adType, preloadVideo, true, 804, 904));
        }
    }

    /**
     * The three extra keys must match those onCreate reads. A missing extra reads back as null and
     * shows as empty text.
     */
    public static void start(Context context, String delay, String download, String upload) {
        Intent intent = new Intent(context, SpeedResultActivity.class);
        intent.putExtra("delay", delay);
        intent.putExtra("download", download);
        intent.putExtra("upload", upload);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_speed);
        ButterKnife.bind(this);
        setupTitleBar();
        tvTitle.setText(getResources().getString(R.string.speed));
        tvAgain.setText(getResources().getString(R.string.again));
        String delay = getIntent().getStringExtra("delay");
        String download = getIntent().getStringExtra("download");
        String upload = getIntent().getStringExtra("upload");
        tvDelay.setText(delay);
        tvDownload.setText(download);
        tvUpload.setText(upload);
        entryFactory = new ResultEntryFactory(this);
        refreshEntries();
    }
    /**
     * Maps an entry id to its event code: 1 gives 1014, 2 gives 1015, and any other id gives 1032.
     */
    public final String getEntryCode(int id) {
        switch (id) {
            case 1:
                return "1014";
            case 2:
                return "1015";
            default:
                return "1032";
        }
    }
    /**
     * Rebuilds the entry row from scratch; removeAllViews keeps repeated calls from adding
     * duplicate entries. A null or empty config falls back to ids 1 and 2. Only the first entry
     * uses createFirstEntry. For example, ids [3, 1] give a first entry for 3 with code 1032 and a
     * plain entry for 1 with code 1014.
     */
    public void refreshEntries() {
        cleanFinishView.stopAnimation();
        llBgIcon.setVisibility(View.GONE);
        llEntry.removeAllViews();
        List<Integer> ids = ConfigManager.getInstance().getSpeedResultEntry();
        if (ids == null || ids.size() == 0) {
            ids = Arrays.asList(1, 2);
        }
        for (int i = 0; i < ids.size(); i++) {
            llEntry.addView(i == 0 ? entryFactory.createFirstEntry(ids.get(i), getEntryCode(ids.get(i))) : entryFactory.createEntry(ids.get(i), getEntryCode(ids.get(i))));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanFinishView.stopAnimation();
    }
}
