/*
 * Exercises HeadCleanActivity's junk scan, check-box rules, cleaning and exit paths against a fake
 * external storage. setUp installs two packages, writes one game's cache files and three apks, and
 * registers archive info for two of those apks. The scan runs as an AsyncTask on a real thread
 * pool. waitFor therefore polls while advancing the main looper, and tearDown waits for the pool
 * to empty. Expected sizes come from the files: a 5000-byte cache plus 4096- and 1000-byte apks
 * gives 10096 bytes, while deep.apk is never found.
 */
package com.lanteto.spot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanteto.spot.App;
import com.lanteto.spot.R;
import com.lanteto.spot.bean.ApkInfo;
import com.lanteto.spot.bean.CacheInfo;
import com.lanteto.spot.bean.HeadCleanItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.settings.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class HeadCleanTest {
    Application app = RuntimeEnvironment.getApplication();
    File storage = Environment.getExternalStorageDirectory();
    /**
     * Only this package's cache folder gets files; the second package's cache folder stays empty
     * and must not be listed.
     */
    File gameCache = new File(storage, "Android/data/com.demo.game/cache");
    File gameApk = new File(storage, "Download/game.apk");
    File goneApk = new File(storage, "old.apk");
    /**
     * Three folders below the storage root, deeper than the scan reaches, so this apk is never
     * listed or deleted.
     */
    File deepApk = new File(storage, "a/b/c/deep.apk");
    /**
     * Replaced on each start, so after a second start it refers to the new screen.
     */
    ActivityController<HeadCleanActivity> controller;
    ExecutorService scans = Executors.newCachedThreadPool();
    HeadCleanActivity activity;

    /** Two apps with cache folders (one empty), two apks in reach of the scan and one too deep. */
    @Before
    public void setUp() throws IOException {
        // Without this the paused looper would hold AsyncTask work. With it, the scan runs on this
        // pool, which tearDown shuts down.
        ShadowPausedAsyncTask.overrideExecutor(scans);
        install("com.demo.game", "Game");
        install("com.demo.empty", "Empty");
        write(new File(gameCache, "a.tmp"), 3000);
        write(new File(gameCache, "img/b.tmp"), 2000);
        new File(storage, "Android/data/com.demo.empty/cache").mkdirs();
        write(gameApk, 4096);
        write(goneApk, 1000);
        write(deepApk, 500);
        // Only these two apks get archive info. The game apk reports version 2.0 for an installed
        // package. The other apk names a package that is not installed.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(gameApk.getPath(), info("com.demo.game", "Game", "2.0"));
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(goneApk.getPath(), info("com.demo.gone", "Gone", "1.0"));
    }

    /** Ends the click debounce, and lets a scan that a closed screen left behind run out. */
    @After
    public void tearDown() throws InterruptedException {
        // Idling the main looper runs the posted task that ends the click debounce before the next
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        scans.shutdown();
        // Fails the test if a scan left running by a closed screen does not finish within 10
        // seconds.
        assertTrue(scans.awaitTermination(10, TimeUnit.SECONDS));
    }

    static PackageInfo info(String pkg, String label, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        // nonLocalizedLabel lets the package manager give the label without a string resource.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        return info;
    }

    void install(String pkg, String label) {
        shadowOf(app.getPackageManager()).installPackage(info(pkg, label, "1"));
    }

    static void write(File file, int size) throws IOException {
        // Writes zero bytes of exactly size, so each file's length is the size the assertions
        // expect.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    void start() {
        controller = Robolectric.buildActivity(HeadCleanActivity.class).setup();
        activity = controller.get();
    }

    /** The scan runs on wall-clock time in its own thread; the main looper takes its updates. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 15-second wall-clock limit: each round advances the main looper 100 ms of fake time,
        // then sleeps 20 ms so the scan thread can make progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    void scan() throws InterruptedException {
        start();
        waitFor(() -> activity.scanFinished);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    View processRow(int position) {
        ListView list = activity.findViewById(R.id.processList);
        // Builds a fresh row from the adapter, so it shows the item's current state rather than a
        // recycled view.
        return activity.processAdapter.getView(position, null, list);
    }

    @Test
    public void scanRunsItsPhasesThenListsCachesAndApksWithTheirSizes() throws Exception {
        start();
        // Right after start, both phases are listed, each showing a spinner and no check icon.
        assertEquals(2, activity.processAdapter.getCount());
        assertEquals("缓存垃圾", text(processRow(0), R.id.ff_name));
        assertEquals("无用安装包", text(processRow(1), R.id.ff_name));
        assertEquals(View.VISIBLE, processRow(0).findViewById(R.id.item_spinner).getVisibility());
        assertEquals(View.GONE, processRow(0).findViewById(R.id.item_check_icon).getVisibility());
        waitFor(() -> activity.tvScantext.getText().length() > 0);
        assertTrue(activity.tvScantext.getText().toString().startsWith("扫描中"));

        // The cache phase finishes before the apk phase, and the size panel and progress curve
        // appear once it does.
        waitFor(() -> activity.processItems.get(0).isChecked());
        assertFalse(activity.processItems.get(1).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_size).getVisibility());
        assertTrue(activity.mProcessBezier.heightOffset > 0.39f);
        assertEquals(View.VISIBLE, processRow(0).findViewById(R.id.item_check_icon).getVisibility());
        waitFor(() -> activity.scanFinished);
        assertTrue(activity.processItems.get(1).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_process).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.block_middle).getVisibility());
        assertEquals("扫描完成", activity.mInfoText.getText().toString());

        List<HeadCleanItem> groups = activity.headCleanItems;
        // Group 0 is a type-3 row above the cache group and the apk group; only the one non-empty
        // cache folder is listed, with 3000 + 2000 = 5000 bytes.
        assertEquals(3, groups.size());
        assertEquals(3, groups.get(0).getType());
        CacheInfo cache = (CacheInfo) groups.get(1).getChildren().get(0);
        assertEquals(1, groups.get(1).getChildren().size());
        assertEquals("Game", cache.getAppName());
        assertEquals(5000, cache.getTotalCacheSize());
        assertEquals(gameCache.getPath(), cache.getExternalCachePath());
        List<HeadCleanItem.Child> apks = groups.get(2).getChildren();
        assertEquals(2, apks.size());
        // The scan's order of apks is not fixed, so the game apk is picked by its 4096-byte size.
        ApkInfo game = (ApkInfo) (((ApkInfo) apks.get(0)).getFileSize() == 4096 ? apks.get(0) : apks.get(1));
        ApkInfo gone = (ApkInfo) (game == apks.get(0) ? apks.get(1) : apks.get(0));
        assertEquals("Game", game.getAppName());
        assertTrue(game.isInstall());
        assertEquals("2.0", game.getVersion());
        assertEquals("Gone", gone.getAppName());
        assertFalse(gone.isInstall());
        assertEquals(1000, gone.getFileSize());

        // 10096 bytes / 1024 = 9.86, shown as "9.9" with a "KB" suffix.
        assertEquals("9.9", activity.textCounter.getText().toString());
        assertEquals("KB", activity.sufix.getText().toString());
        assertEquals("立即清理 9.9KB", activity.clearButton.getText().toString());
        View row = activity.cleanAdapter.getChildView(2, apks.indexOf(gone), false, null, activity.mListView);
        assertEquals("[未安装]", text(row, R.id.child_item_is_install));
        assertEquals("版本号： 1.0", text(row, R.id.child_item_apk_version));
        assertEquals(1, activity.flAd.getChildCount());

        // Leaving after the scan has finished does not close the screen; compare the end of the
        // swipe test.
        controller.pause().stop();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void oppoChannelScansOnlyTheCaches() throws Exception {
        ((App) app).channel = "oppo";
        long begin = System.currentTimeMillis();
        scan();
        assertTrue(System.currentTimeMillis() - begin < 4500);
        assertEquals(1, activity.processAdapter.getCount());
        assertEquals(2, activity.headCleanItems.size());
        assertEquals("缓存垃圾", activity.headCleanItems.get(1).getName());

        // a rescan asked for through a result lists the groups and sizes once again, not twice
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        // The rescan has to rebuild the lists, not append to them: still two groups and 5000
        // bytes.
        waitFor(() -> activity.scanFinished);
        assertEquals(2, activity.headCleanItems.size());
        assertEquals(5000, activity.getTotalSize());
    }

    /** Clicks a row's check box, as bound by the list's own adapter. */
    void check(int group, int child, int box) {
        // A negative child index stands for the group's own row.
        View row = child < 0 ? activity.cleanAdapter.getGroupView(group, false, null, activity.mListView)
                : activity.cleanAdapter.getChildView(group, child, false, null, activity.mListView);
        row.findViewById(box).performClick();
    }

    @Test
    public void checkBoxesFollowTheGroupAndSeparatorRules() throws Exception {
        scan();
        List<HeadCleanItem> groups = activity.headCleanItems;
        HeadCleanItem.Child apk = groups.get(2).getChildren().get(0);
        // Unchecking one apk unchecks the apk group and the top row but leaves the cache group
        // checked; the button then shows 10096 minus that apk's size.
        check(2, 0, R.id.choose_item_select);
        assertFalse(apk.isChecked());
        assertFalse(groups.get(2).isChecked());
        assertFalse(groups.get(0).isChecked());
        assertTrue(groups.get(1).isChecked());
        long left = 10096 - ((ApkInfo) apk).getFileSize();
        assertEquals("立即清理 " + utils.SizeFormatter.formatShort(left), activity.clearButton.getText().toString());

        // The top row's box checks every group and child; clicking it again clears them all, and
        // the button loses its size.
        check(0, -1, R.id.dec_checkbox);
        assertTrue(apk.isChecked());
        assertTrue(groups.get(2).isChecked());
        assertTrue(groups.get(0).isChecked());
        check(0, -1, R.id.dec_checkbox);
        assertFalse(groups.get(1).getChildren().get(0).isChecked());
        assertFalse(groups.get(2).getChildren().get(1).isChecked());
        assertEquals("立即清理", activity.clearButton.getText().toString());
        activity.clearButton.performClick();
        assertEquals("没有需要清理的项目", ShadowToast.getTextOfLatestToast());

        // Checking the cache group alone checks its child but not the top row, since the apk group
        // stays unchecked; 5000 / 1024 = 4.88 gives "4.9KB".
        check(1, -1, R.id.choose_item_select);
        assertTrue(groups.get(1).getChildren().get(0).isChecked());
        assertFalse(groups.get(0).isChecked());
        assertEquals("立即清理 4.9KB", activity.clearButton.getText().toString());
    }

    @Test
    public void cleanDeletesExactlyTheCheckedFilesAndShowsWhatWasFreed() throws Exception {
        scan();
        List<HeadCleanItem.Child> apks = activity.headCleanItems.get(2).getChildren();
        // Index of the 1000-byte apk, whose package is not installed; unchecking it leaves 10096 -
        // 1000 = 9096 bytes to clean.
        int gone = ((ApkInfo) apks.get(0)).getFileSize() == 1000 ? 0 : 1;
        check(2, gone, R.id.choose_item_select);
        activity.clearButton.performClick();
        // 200 ms of looper time lets the clean start the result screen and finish this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeadCleanResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("垃圾清理", intent.getStringExtra("cleanResultTitle"));
        assertEquals(9096, intent.getLongExtra("cleanResultSizeToDel", 0));

        HeadCleanResultActivity result = Robolectric.buildActivity(HeadCleanResultActivity.class, intent).setup().get();
        assertEquals("垃圾清理", text(result.getWindow().getDecorView(), R.id.clean_result_title));
        waitFor(() -> result.tvStatus.getText().toString().startsWith("清理完成"));
        // 9096 / 1024 = 8.88, shown as 8.9KB. The checked cache folder and game apk are gone, the
        // unchecked apk is kept, and the deep apk was never listed.
        assertEquals("清理完成，已释放 8.9KB", result.tvStatus.getText().toString());
        assertFalse(gameCache.exists());
        assertFalse(gameApk.exists());
        assertTrue(goneApk.exists());
        assertTrue(deepApk.exists());
    }

    @Test
    public void videoAdPromptAsksBeforeCleaningAndCleanWaitsForTheScan() throws Exception {
        // With these settings the clean button asks about a video ad first.
        ConfigManager.getInstance().getSettings().setConfirmDisVideo(1);
        ConfigManager.getInstance().getSettings().setDelayAdType(2);
        start();
        activity.clearButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该功能使用后会播放一段视频弹窗广告，是否同意？", text(dialog.getWindow().getDecorView(), R.id.prompt_message));
        dialog.findViewById(R.id.prompt_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("操作已取消", ShadowToast.getTextOfLatestToast());
        // Cancelling is tracked as statistics event "1018".
        assertTrue(StatService.events.stream().anyMatch(event -> "1018".equals(event[0])));

        // Runs the debounce reset, so the second click is not dropped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.clearButton.performClick();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.prompt_positive).performClick();
        // Agreeing before the scan has finished only asks the user to wait and does not leave the
        // screen.
        assertEquals("请等待扫描完成", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void swipeFromTheLeftEdgeAndLeavingMidScanFinishTheScreen() {
        start();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A drag that starts at x = 5 on the left edge and has moved 55 px has not yet closed the
        // screen; at 250 px, followed by the lift, it finishes.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 60, 300, 0));
        assertFalse(activity.isFinishing());
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 250, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 250, 300, 0));
        assertTrue(activity.isFinishing());

        start();
        // Leaving while the scan is still running finishes the screen.
        controller.pause().stop();
        assertTrue(activity.isFinishing());
    }
}
