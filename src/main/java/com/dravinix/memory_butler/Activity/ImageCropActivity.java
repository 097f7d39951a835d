/*
 * Loads the picked picture, downsampled, into a CropIwaView; the toolbar's right text writes the
 * cropped square to a new JPEG, announces it by broadcast and closes with RESULT_OK. onCreate
 * decodes first and finishes at once with a retry toast if decoding yields nothing, so save is
 * only reachable with an image set. The back text finishes with no result and no broadcast.
 */
package com.dravinix.memory_butler.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravinix.memory_butler.CropPick.CropIwaView;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.FileUtils;
import com.dravinix.memory_butler.Utils.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the avatar that PerInfoActivity picked from the gallery or took with the camera (extra
 * "URI"; "TYPE" is ALBUM or CAMERA) to a square the user drags into place. The square is saved as a
 * JPEG under the app's Other/avatar folder (emptied at logout with the rest of Other) and handed
 * to PerInfoActivity by the change_user_image broadcast, whose extra_uri is the file's uri.
 */
public class ImageCropActivity extends BaseActivity {

    private static final String TAG = "ImageCropActivity";
    private CropIwaView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        ((TextView) findViewById(R.id.toolbar_tv_title_name)).setText(CommonUtil.getGlobalizationString(this, R.string.crop_avatar));
        cropView = (CropIwaView) findViewById(R.id.crop_view);
        Bitmap bitmap = decode((Uri) getIntent().getParcelableExtra("URI"));
        if (bitmap == null) {
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.memory_retry), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cropView.setImage(bitmap);
        findViewById(R.id.toolbar_tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.toolbar_tv_title_right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** The picture, sampled down as the avatar upload reads it (ImageUtil's 480 x 800); null if unreadable. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decode: " + e);
            return null;
        }
        // max(1, …) keeps the sample size at least 1; a size of 2 halves width and height, so a
        // 1600 × 1200 picture decodes as 800 × 600, a quarter of the pixels.
        options.inSampleSize = Math.max(1, ImageUtil.calculateInSampleSize(options, 480, 800));
        options.inJustDecodeBounds = false;
        // The stream is opened again because the bounds pass has consumed the first one.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "decode: " + e);
            return null;
        }
    }

    private void save() {
        // Named by the current time in milliseconds, so each save makes a new file and earlier
        // avatars are not overwritten.
        File file = new File(FileUtils.getOtherDir(this, "avatar"), System.currentTimeMillis() + ".jpg");
        // Recreates the folder when needed, so the first save after the folder was emptied does
        // not fail on a missing directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; a failed write shows the retry toast and leaves the screen open
            // for another try.
            cropView.crop().compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "save: " + e);
            Toast.makeText(this, CommonUtil.getGlobalizationString(this, R.string.memory_retry), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("com.dravinix.memory_butler.change_user_image");
        intent.putExtra(PerInfoActivity.EXTRA_URI, Uri.fromFile(file));
        sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }
}
