/*
 * Image helpers: one creates an empty JPEG in the public DCIM folder named from the current time
 * and returns its path and file Uri; one resolves a Uri to a filesystem path through MediaStore;
 * one opens the gallery picker with request code 1.
 */
package com.dravinix.memory_butler.Utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhotoUtil {

    /**
     * All three arguments are overwritten and used only as locals; because Java passes references
     * by value, the new name, path and Uri reach the caller only through the returned map.
     */
    public static Map<String, Object> savePhoto(String mFileName, String mImagePath, Uri mImageUri) {

        Map<String,Object> res=new HashMap<>();

        // 创建文件夹或文件
        SimpleDateFormat sf=new SimpleDateFormat("yyyyMMddHHmmSS");
        Date date = new Date(System.currentTimeMillis());
        mFileName = sf.format(date);

        Log.i("PerActivity", "fileName : "+ mFileName);


        File Pictures = Environment.
                getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        //使用公共 DCIM 目录
        File output=new File(Pictures, mFileName + ".jpg");
        try {
            // An existing file with the same timestamp name is deleted first, so createNewFile
            // leaves a fresh empty file.
            if(output.exists()){
                output.delete();
            }
            output.createNewFile();
            // For a name N the path is the DCIM directory followed by /N.jpg.
            mImagePath = Pictures + "/" + mFileName + ".jpg";
            Log.i("PerActivity", "mImagePath : "+ mImagePath);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Uri is built even when file creation threw, in which case mImagePath keeps the
        // passed-in value.
        mImageUri = Uri.fromFile(output);


        res.put("mImagePath",mImagePath);
        res.put("mImageUri",mImageUri);

        return res;
    }

    // 将Uri转换为真正文件路径
    public static String getRealPathFromURI(Context context, Uri contentUri, String mMimeType) {

        String selectedImagePath = null;

        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null , null , null);

        // A null cursor gives a path only for a file-scheme Uri whose MIME type contains image/,
        // otherwise null; mMimeType must not be null on this branch.
        if (null == cursor){
            //如果Uri的scheme为file，并且mimeType能匹配image/*则直接取文件路径返回
            if (contentUri.getScheme().equals(ContentResolver.SCHEME_FILE) && mMimeType.contains("image/")) {
                selectedImagePath=contentUri.getPath();
                return selectedImagePath;
            }

            return selectedImagePath;
        }

        // Only the first row is read; an empty cursor leaves the result null.
        if(cursor.moveToFirst())
        {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            selectedImagePath = cursor.getString(column_index);
        }
        cursor.close();

        return selectedImagePath;
    }

    //  根据相册选择图片 返回数据到应用
    public static void selectPicturesByAlbum(Activity context) {

        Intent i = new Intent();
        //设置动作为选取
        i.setAction(Intent.ACTION_PICK);
        //从外部存储的图片中选择
        i.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(i, 1);
    }
}
