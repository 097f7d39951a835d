/*
 * Handles images for the app: it shrinks an image file into a Bitmap, turns that Bitmap into
 * compressed JPEG Base64 text or WEBP bytes and back, resolves a file or content Uri to a
 * filesystem path, reads a raw resource into bytes, loads pictures with Glide, and converts
 * between dp and px. getSmallBitmap is the shared start for file-based work, since bitmapToString
 * and bitmapToByte both decode through it, so every encoded image is first reduced by
 * calculateInSampleSize against a 480 by 800 target. The four loadIntoFitImage variants start a
 * Glide load whose listener resizes the ImageView's layout params once the drawable is ready, so
 * the view takes the picture's aspect ratio within the given paint width or height. The class
 * keeps no state between calls.
 */
package com.dravinix.memory_butler.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dravinix.memory_butler.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {
    private static final String TAG = "ImageUtil";

    // 图片压缩进行处理
    public static Bitmap getSmallBitmap(String filePath) {

        // Decodes in two passes: the first pass, with inJustDecodeBounds set, only fills outWidth
        // and outHeight and returns null, so the sample size can be chosen before any pixel memory
        // is allocated.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true,表示解析Bitmap对象，该对象不占内存
        options.inJustDecodeBounds = true;
        // If the file is missing or is not an image, outWidth and outHeight are set to -1, so
        // calculateInSampleSize returns 1 and the second decode returns null.
        BitmapFactory.decodeFile(filePath, options);
        // 设置缩放比例
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 将inJustDecodeBounds设为false,表示把bitmap读入内存中
        options.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two, so a computed 3 still decodes at
        // one half of each side.
        return BitmapFactory.decodeFile(filePath, options);
    };

    // 图片进行压缩计算
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Compares the bounds that the first decode pass left in options against the requested
        // size, and returns the factor to shrink by.
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize=1;
        // An image that fits inside 480 by 800 on both sides keeps a sample size of 1.
        if (width > reqWidth || height > reqHeight) {
            // 计算出实际宽度和目标宽度的比率
            final int widthRatio = Math.round( width / reqWidth);
            final int heightRatio = Math.round( height / reqHeight);
            // Taking the smaller ratio keeps more detail. When one side is over its target and the
            // other under, the result can be 0: 500 by 700 gives min(1, 0) = 0, which
            // BitmapFactory treats the same as 1.
            inSampleSize = widthRatio < heightRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

    //    把bitmap转换成String
    public static String bitmapToString(String filePath) {

        // Returns null when the file cannot be decoded, so callers must check the result before
        // storing it.
        Bitmap bm = getSmallBitmap(filePath);
        if (bm == null) {
            return null;
        }
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // Uses JPEG at quality 40 to trade detail for size. Base64 with the DEFAULT flag wraps
        // lines, and stringToBitmap decodes with the same flag.
        bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        byte[] b = baos.toByteArray();
        // Logs the array's identity string and its byte length, not its content.
        Log.i("Bitmap2String", b+"  "+b.length);
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    //把String转换成Bitmap
    public static Bitmap stringToBitmap(String string) {
        //将字符串转换成Bitmap类型
        byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        // Returns null if the decoded bytes are not a recognised image. Base64.decode throws
        // IllegalArgumentException on malformed text.
        return BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
    }




    /**
     * 根据URI获取文件物理地址
     */
    public static String getRealFilePath(Context context, Uri contentUri) {
        // A null Uri, or a scheme other than file or content (http, for example), yields null.
        if (null == contentUri)
            return null;
        String filePath = null;
        String scheme = contentUri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (null == scheme) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks the content provider for the MediaStore DATA column of the matching row. The
            // query can return null or a cursor with no rows, and both leave filePath null.
            Cursor cursor = context.getContentResolver().query(contentUri,
                    new String[] { MediaStore.Images.ImageColumns.DATA },
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider did not supply the column.
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                // Closes the cursor whether or not a row was found.
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Shrinks the image the same way as bitmapToString, but returns raw WEBP bytes at quality 40
     * instead of Base64 text. Returns null if the file cannot be decoded.
     */
    public static byte[] bitmapToByte(String filePath) {
        Bitmap bm = getSmallBitmap(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (baos.size() == 0) {
            if (bm != null) {
                bm.compress(Bitmap.CompressFormat.WEBP, 40, baos);
                byte[] bitmapByte = baos.toByteArray();
                return bitmapByte;
            }
        }
        return null;
    }

    public static byte[] idToByte(Context context, int id) {
        // openRawResource throws Resources.NotFoundException for an id that is not a resource. The
        // loop copies 4096-byte chunks until read returns -1 at end of stream.
        InputStream stream = context.getResources().openRawResource(id);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            while (true) {
                int numRead = stream.read(buffer);
                if (numRead == -1) {
                    break;
                }
                output.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            // On IOException the stack trace is printed and the bytes read so far are returned, so
            // the caller can get a partial array.
            e.printStackTrace();
        }

        return output.toByteArray();
    }

    public static void loadIntoFitImage(final Context context, final String url, final ImageView mImageView, final int paintWidth, final int paintHeight) {

        // Loads url as a string model, with the error image as both placeholder and fallback, and
        // then sizes the view to the image ratio: paintHeight caps tall images and paintWidth caps
        // all others.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.error_image)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // With no view to resize, the method returns false at once and leaves
                        // display to Glide.
                        if (mImageView == null) {
                            return false;
                        }
                        // FIT_XY stretches the drawable to the view's bounds. The bounds set below
                        // follow the drawable's own ratio, so the stretch only absorbs int
                        // truncation.
                        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                        // scale is height over width of the loaded drawable, so an image 600 wide
                        // and 900 high gives 1.5.
                        float scale = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        double scale_wh = (double) scale;
                        // Tall images, ratio 1.1 or more, are fixed to paintHeight: with scale 1.5
                        // and paintHeight 300 the width becomes 200.
                        if (scale_wh >= 1.1d) {
                            params.height = paintHeight;
                            params.width = (int) (paintHeight / scale);
                        } else if (scale_wh <= 0.9d) {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        } else {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        }
                        mImageView.setLayoutParams(params);
                        // Returns false so that Glide still sets the drawable into the view after
                        // the resize.
                        return false;
                    }
                })
                .error(R.mipmap.error_image)
                .into(mImageView);
    }

    public static void loadIntoFitImageLocal(final Context context, final String url, final ImageView mImageView, final int paintWidth, final int paintHeight) {
        // Sizes the view exactly like loadIntoFitImage, but parses url into a Uri first, so local
        // content and file locations go through Glide's Uri loading.
        Uri uri = Uri.parse(url);
        Glide.with(context)
                .load(uri)
                .placeholder(R.mipmap.error_image)
                .listener(new RequestListener<Uri, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (mImageView == null) {
                            return false;
                        }
                        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                        float scale = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        double scale_wh = (double) scale;
                        if (scale_wh >= 1.1d) {
                            params.height = paintHeight;
                            params.width = (int) (paintHeight / scale);
                        } else if (scale_wh <= 0.9d) {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        } else {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        }
                        mImageView.setLayoutParams(params);
                        return false;
                    }
                })
                .error(R.mipmap.error_image)
                .into(mImageView);
    }

    public static void loadIntoFitImageText(final Context context, final String url, final ImageView mImageView, final int paintWidth, final int paintHeight){
        // Works like loadIntoFitImage with a cross-fade added, except that near-square images,
        // ratio between 0.9 and 1.1, are fixed to paintHeight instead of paintWidth.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.error_image)
                .crossFade()
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (mImageView == null) {
                            return false;
                        }
                        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                        float scale = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        double scale_wh = (double) scale;
                        if (scale_wh >= 1.1d) {
                            params.height = paintHeight;
                            params.width = (int) (paintHeight / scale);
                        } else if (scale_wh <= 0.9d) {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        } else {
                            // In the near-square case the height is paintHeight and the width is
                            // paintHeight * scale: scale 1.05 with paintHeight 300 gives 300 high
                            // by 315 wide.
                            params.height = paintHeight;
                            params.width = (int) (paintHeight * scale);
                        }
                        mImageView.setLayoutParams(params);

                        return false;
                    }
                })
                .error(R.mipmap.error_image)
                .into(mImageView);
    }
    public static void loadIntoFitImageTextLocal(final Context context, final String url, final ImageView mImageView, final int paintWidth, final int paintHeight){
        // Uses the same sizing as loadIntoFitImageText, but loads a parsed Uri and has no
        // cross-fade.
        Uri uri = Uri.parse(url);
        Glide.with(context)
                .load(uri)
                .placeholder(R.mipmap.error_image)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model,
                                                   Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (mImageView == null) {
                            return false;
                        }
                        if (mImageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
                        float scale = (float) resource.getIntrinsicHeight() / (float) resource.getIntrinsicWidth();
                        double scale_wh = (double) scale;
                        if (scale_wh >= 1.1d) {
                            params.height = paintHeight;
                            params.width = (int) (paintHeight / scale);
                        } else if (scale_wh <= 0.9d) {
                            params.width = paintWidth;
                            params.height = (int) (paintWidth * scale);
                        } else {
                            params.height = paintHeight;
                            params.width = (int) (paintHeight * scale);
                        }
                        mImageView.setLayoutParams(params);
                        return false;
                    }
                })
                .error(R.mipmap.error_image)
                .into(mImageView);
    }

    public static void glideLoadLocal(Context context, Uri url, ImageView imageView) {
        // Plain Glide load of a Uri: it shows the add-image drawable on error and has no
        // placeholder or resizing.
        Glide.with(context)
                .load(url)
                .error(R.mipmap.make_add_image)
                .into(imageView);
    }

    public static void glideLoad(Context context, String url, ImageView imageView) {
        // url is appended to a fixed image host prefix, so callers pass only the part that follows
        // it.
        Glide.with(context)
                .load("http://images.example/"+ url)
                .error(R.mipmap.make_add_image)
                .into(imageView);
    }





    public static int dip2px(Context context, float dpValue) {
        // Multiplies by display density and adds 0.5 before truncating, which rounds positive
        // results to the nearest whole pixel: 15dp at density 1.5 is 22.5 + 0.5, giving 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same rounding: 23 px at density 1.5 is 15.33 + 0.5, giving 15
        // dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
