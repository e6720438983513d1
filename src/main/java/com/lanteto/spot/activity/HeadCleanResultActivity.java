package com.lanteto.spot.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;
import com.lanteto.spot.bean.CacheInfo;
import com.lanteto.spot.bean.FileCleanInfo;
import com.lanteto.spot.bean.FileItem;
import com.lanteto.spot.bean.HeadCleanItem;
import com.rxjava.rxlife.RxLife;

import java.io.File;

import config.CleanType;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import utils.SizeFormatter;

/**
 * The end of a clean: deletes what the clean screen handed over in cleanInfo (the checked apk
 * files and the cache folders of the checked apps) and shows how much that freed.
 */
public class HeadCleanResultActivity extends BaseActivity {
    /** Set by the clean screen before it starts this one. */
    public static FileCleanInfo cleanInfo;

    public FileCleanInfo info;
    public int cleanType;
    public long sizeToDelete;
    public TextView tvStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);
        initStatusBar();
        // The static hand-over is read once and cleared at once. A later start without a fresh
        // hand-over finds info null and deletes nothing.
        info = cleanInfo;
        cleanInfo = null;
        Intent intent = getIntent();
        // A missing type falls back to HEAD_CLEAN, and a missing size to 0.
        cleanType = intent.getIntExtra("cleanResultType", CleanType.HEAD_CLEAN);
        sizeToDelete = intent.getLongExtra("cleanResultSizeToDel", 0);
        ((TextView) findViewById(R.id.clean_result_title)).setText(intent.getStringExtra("cleanResultTitle"));
        findViewById(R.id.clean_result_back).setOnClickListener(view -> finish());
        tvStatus = findViewById(R.id.clean_result_status);
        tvStatus.setText(getString(R.string.clean_result_cleaning, SizeFormatter.formatShort(sizeToDelete)));

        // Deleting runs on an io thread. RxLife delivers the freed size on the main thread and
        // drops it once the activity is destroyed. On an error the status keeps the cleaning text.
        Observable.fromCallable(this::deleteAll)
                .subscribeOn(Schedulers.io())
                .as(RxLife.asOnMain(this))
                .subscribe(freed -> tvStatus.setText(getString(R.string.clean_result_done, SizeFormatter.formatShort(freed))),
                        Throwable::printStackTrace);
    }

    /** Runs on a worker thread; returns the bytes that were deleted. */
    public long deleteAll() {
        long freed = 0;
        if (info == null) {
            return freed;
        }
        if (info.getAllFiles() != null) {
            for (FileItem item : info.getAllFiles()) {
                freed += delete(new File(item.getPath()));
            }
        }
        // The clean screen hands over its whole cache group; only the checked apps are cleaned.
        if (info.getClearCache() != null) {
            for (HeadCleanItem.Child child : info.getClearCache()) {
                // Entries that are not CacheInfo are skipped even when checked.
                if (child.isChecked() && child instanceof CacheInfo) {
                    freed += delete(new File(((CacheInfo) child).getExternalCachePath()));
                }
            }
        }
        return freed;
    }

    /** Deletes a file, or a folder with everything in it; returns the bytes of the deleted files. */
    public static long delete(File file) {
        long freed = 0;
        // listFiles gives null for a plain file, so only folders recurse. Children go first
        // because a folder that still has content cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        // The length is read before deleting, and folders count 0. A file that fails to delete
        // adds nothing, and its folder then stays.
        long size = file.isFile() ? file.length() : 0;
        if (file.delete()) {
            freed += size;
        }
        return freed;
    }
}
