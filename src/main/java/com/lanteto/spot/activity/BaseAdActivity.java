package com.lanteto.spot.activity;

import com.lanteto.spot.base.BaseActivity;

import ad.nativeview.FullScreenAdController;

/**
 * 带结束广告的页面：任务开始时按两个广告位（mInsertId 插屏，mFullId 全屏视频）预加载广告，
 * 任务结束时 startFinishFlow 依次播放插屏和全屏视频（每个按其广告位的间隔、次数等规则，能播才播），
 * 都关闭或不能播后只回调一次 onFlowFinished，子类在其中打开结果页。
 */
public class BaseAdActivity extends BaseActivity {

    public int mInsertId;
    public int mFullId;
    public FullScreenAdController insertAd;
    public FullScreenAdController fullAd;

    /** 预加载插屏广告（不自动播放）。 */
    public void loadInsertAd() {
        insertAd = new FullScreenAdController(this);
        insertAd.loadAd(false, mInsertId);
    }

    /** 预加载全屏视频广告（不自动播放）。 */
    public void loadFullAd() {
        fullAd = new FullScreenAdController(this);
        fullAd.loadAd(false, mFullId);
    }

    /** 任务结束：先插屏，关闭后全屏视频，关闭后 onFlowFinished。 */
    public void startFinishFlow() {
        // 页面已关闭（用户中途离开）时不再播放广告、不打开结果页
        if (isDestroyed()) {
            return;
        }
        // A controller never loaded is null and is skipped, so the flow still reaches
        // onFlowFinished.
        showThen(insertAd, () -> showThen(fullAd, this::onFlowFinished));
    }

    /**
     * Shows the ad (or finds it cannot play) and then runs next once: the listener is dropped on
     * its first call, so a late load error of the same ad does not run next again.
     */
    private void showThen(FullScreenAdController ad, Runnable next) {
        if (ad == null) {
            next.run();
            return;
        }
        ad.setCloseListener(() -> {
            // Cleared before next runs, so a second close or error from the same ad cannot start
            // the next step again.
            ad.setCloseListener(null);
            next.run();
        });
        ad.showAd();
    }

    /** 结束广告流程完成，子类打开结果页。 */
    public void onFlowFinished() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (insertAd != null) {
            // Listeners are dropped before release so nothing done during release reaches the
            // flow.
            insertAd.setCloseListener(null);
            insertAd.release();
        }
        if (fullAd != null) {
            fullAd.setCloseListener(null);
            fullAd.release();
        }
    }
}
