/*
 * takePicture gives the camera app a FileProvider uri for a new cache file and remembers that
 * file. pickPicture asks for any image type. onActivityResult acts only on RESULT_OK. It returns
 * the captured file if the file is non-empty. A picked image is first copied into a new cache
 * file. start turns a missing handler app into a toast.
 */
package com.lanteto.spot.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lanteto.spot.R;
import com.lanteto.spot.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets one picture for text recognition: a photo from the camera app or a picture picked from
 * the gallery, copied into the app's cache. Returns RESULT_OK with the String[] extra "images"
 * holding its path.
 */
public class PicCamActivity extends BaseActivity {
    public static final int REQUEST_CAPTURE = 1;
    public static final int REQUEST_GALLERY = 2;

    /**
     * Set before the capture request so that onActivityResult knows which file the camera wrote
     * to.
     */
    public File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_cam);
        initStatusBar();
        ((TextView) findViewById(R.id.action_title)).setText("选择图片");
        findViewById(R.id.action_return).setOnClickListener(v -> finish());
        findViewById(R.id.btn_capture).setOnClickListener(v -> takePicture());
        findViewById(R.id.btn_gallery).setOnClickListener(v -> pickPicture());
    }

    public File newPhotoFile() {
        File dir = new File(getCacheDir(), "photos");
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + ".jpg");
    }

    public void takePicture() {
        photoFile = newPhotoFile();
        // The authority is the package name plus ".fileprovider" and has to match a provider the
        // app declares.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, REQUEST_CAPTURE);
    }

    public void pickPicture() {
        start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    public void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            showToast("没有可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // A length of 0 means the file is missing or empty, so no result is returned.
        if (requestCode == REQUEST_CAPTURE && photoFile != null && photoFile.length() > 0) {
            returnImage(photoFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            File file = newPhotoFile();
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                showToast("图片读取失败");
                return;
            }
            returnImage(file);
        }
    }

    public void returnImage(File file) {
        // Even a single picture goes in a one-element String array under "images".
        setResult(RESULT_OK, new Intent().putExtra("images", new String[]{file.getPath()}));
        finish();
    }
}
