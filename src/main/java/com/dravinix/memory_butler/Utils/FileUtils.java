package com.dravinix.memory_butler.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.dravinix.memory_butler.HttpCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The app's folders for card files, all under MemoryButler/ in the app's external files folder
 * when external storage is mounted, else in its cache folder: images/ (a card image is saved as
 * its key + "-large"), audios/, videos/, and Other/&lt;kind&gt;/ for the text that
 * TextReadWriteUtil keeps per card (front_html, back_html, detail).
 */
public class FileUtils {

    private static final String ROOT = "MemoryButler";
    private static final String IMAGES = "images";
    private static final String AUDIOS = "audios";
    private static final String OTHER = "Other";

    public static boolean isHaveSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private static File getDir(Context context, String dir) {
        File base = isHaveSDCard() ? context.getExternalFilesDir(null) : null;
        return new File(new File(base != null ? base : context.getCacheDir(), ROOT), dir);
    }

    public static boolean isHaveFile(Context context, String name, String dir) {
        return new File(getDir(context, dir), name).exists();
    }

    /**
     * Makes the empty file (and its folders) that a download is then written into.
     */
    public static File createFile(Context context, String name, String dir) {
        File file = new File(getDir(context, dir), name);
        try {
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Writes the body of a download into the file, calling back after each piece with the bytes
     * written so far and the body's length, so the first reaching the second means done. An
     * error reply has no body: the empty file made for it is deleted, so the download is tried
     * again later rather than taken as done. A failure while writing is only printed and leaves
     * the part already written.
     */
    public static void writeFile2Disk(Response<ResponseBody> response, File file, HttpCallBack httpCallBack) {
        ResponseBody body = response.body();
        if (body == null) {
            file.delete();
            return;
        }
        long total = body.contentLength();
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                httpCallBack.onLoading(current, total);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static File getImageFile(Context context, String name) {
        return new File(getDir(context, IMAGES), name);
    }

    public static File getAudioFile(Context context, String name) {
        return new File(getDir(context, AUDIOS), name);
    }

    /**
     * The path of the card image downloaded earlier for this key, or null when there is none.
     */
    public static String imagePathInPhone(Context context, String key) {
        File file = getImageFile(context, key + "-large");
        return file.exists() ? file.getAbsolutePath() : null;
    }

    public static File getOtherDir(Context context) {
        return getDir(context, OTHER);
    }

    public static File getOtherDir(Context context, String childDir) {
        return new File(getOtherDir(context), childDir);
    }

    /**
     * The file path of a picked image: a file uri's path, or the path that the media store keeps
     * for a content uri (also the document uris of the system picker). Null when none is known.
     */
    public static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Uri contentUri = uri;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A document id is "image:<id>".
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            selectionArgs = new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]};
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
