/*
 * Draws a full-screen guide overlay: a translucent black mask with a clear circular hole, plus an
 * optional prompt image placed past the hole's lower-right edge. Callers set the hole's center,
 * radius and image through setPiercePosition. onDraw rebuilds the mask from these fields on each
 * pass by compositing a white circle bitmap with a black rectangle bitmap. A press inside the
 * hole's bounding square falls through to the views beneath, while the overlay consumes every
 * other touch.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dravinix.memory_butler.R;

/**
 * 新手引导
 */
public class GuideView extends View {
    private static final String TAG = "MaskPierceView";
    private int mPiercedX;//挖空区域中心X
    private int mPiercedY;//挖空区域中心Y
    private int mPiercedRadius;//挖空区域半径
    /**
     * Screen size in pixels, taken from the display metrics; it sets the size of both mask bitmaps
     * and of each saved layer.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Drawable resource id for the prompt image; 0 means no image is drawn.
     */
    private int mImageId;
    private Bitmap mSrcRect;
    private Bitmap mDstCircle;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //获取屏幕宽高
        if (mScreenWidth == 0) {
            // The fields are still zero while the constructor runs, so the screen size is always
            // read here.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
        // Takes the parent's full width and the full screen height in pixels, so the overlay
        // covers the screen instead of wrapping its content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenHeight);
        this.setLayoutParams(lp);
    }

    public void setPiercePosition(int pierceX, int pierceY, int pierceRadius) {
        mPiercedX = pierceX;
        mPiercedY = pierceY;
        mPiercedRadius = pierceRadius;
        invalidate();
    }

    /**
     * Also stores the prompt image id, but it does not call invalidate, so the new values show on
     * the next draw.
     */
    public void setPiercePosition(int pierceX, int pierceY, int pierceRadius, int mImageResourceId) {
        mPiercedX = pierceX;
        mPiercedY = pierceY;
        mPiercedRadius = pierceRadius;
        this.mImageId = mImageResourceId;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint;
        // Both mask bitmaps are made fresh on each draw, so the current hole fields are always
        // used.
        mSrcRect = makeSrcRect();
        mDstCircle = makeDstCircle();
        mPaint = new Paint();
        mPaint.setFilterBitmap(false);
        mPaint.setAlpha(255);
        //1、新建图层
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        //2、画圆形
        canvas.drawBitmap(mDstCircle, 0, 0, mPaint);
        //3、只显示圆形区域以外的矩形
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        // SRC_OUT keeps the black rectangle only where the layer holds no circle, which turns the
        // circle into a clear hole. Alpha 100 of 255 leaves the rest of the mask about 39% opaque.
        mPaint.setAlpha(100);
        canvas.drawBitmap(mSrcRect, 0, 0, mPaint);
        //4、将Xfermode重新置空
        mPaint.setXfermode(null);
        canvas.saveLayer(0, 0, mScreenWidth, mScreenHeight, null,
                Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        mPaint.setAlpha(255);
        //5、绘制图片资源
        if (mImageId != 0) {
            Bitmap bitmap = createPromptBitmap();
            // The image's top-left corner sits at the lower-right corner of the hole's bounding
            // square; for example, center (300, 500) with radius 80 puts it at (380, 580).
            canvas.drawBitmap(bitmap, mPiercedX + mPiercedRadius, mPiercedY + mPiercedRadius, mPaint);
        }
    }

    /**
     * 画空圆形部分
     *
     * @return 圆形图层
     */
    private Bitmap makeDstCircle() {
        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The white color never shows: SRC_OUT uses only the circle's alpha to cut the hole.
        cv.drawCircle(mPiercedX, mPiercedY, mPiercedRadius, paint);
        return bm;
    }

    /**
     * 画背景矩形
     *
     * @return 矩形图层
     */
    private Bitmap makeSrcRect() {
        Bitmap bm = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        cv.drawRect(new RectF(0, 0, mScreenWidth, mScreenHeight), paint);
        return bm;
    }

    /**
     * 生成按屏幕尺寸缩放后的提示图片
     *
     * @return 提示图片
     */
    private Bitmap createPromptBitmap() {
        //需要显示的图片ID
        int drawableId = mImageId;
        Resources res = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, drawableId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //设置想要的大小
        float scaleDensity = 1 / res.getDisplayMetrics().density;
        // The scale starts at 1/density, so at density 3 a 900 px image becomes 300 px. If that is
        // wider than half the screen, the image is instead scaled to 80% of the screen width: 2400
        // px on a 1080 px screen gives 0.36, so 864 px. The height is checked against the full
        // screen height only when the width passes.
        if (scaleDensity * width > mScreenWidth / 2) {
            scaleDensity = mScreenWidth * 0.8f / width;
        } else {
            if (scaleDensity * height > mScreenHeight) {
                scaleDensity = mScreenHeight * 0.8f / height;
            }
        }
        //计算缩放比例
        //取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio, and the filter flag in createBitmap
        // smooths the scaled pixels.
        matrix.postScale(scaleDensity, scaleDensity);
        //得到新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    private OnClickListener onClickListener;

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        // Keeps the listener in this field only and does not hand it to View's own click handling.
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取到的是该View在本身坐标系的坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        Log.i(TAG, "onTouchEvent: 点击自定义VIEW" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.i(TAG, "onTouchEvent: 点击7777");
                // The hit test uses the square around the hole, so the square's corners also count
                // as inside. Returning false there leaves the gesture unconsumed, so it reaches
                // the views under the overlay; any other press returns true and the overlay keeps
                // the whole gesture.
                if (x > mPiercedX - mPiercedRadius && x < mPiercedX + mPiercedRadius && y > mPiercedY - mPiercedRadius && y < mPiercedY + mPiercedRadius)
                {
                    Log.i(TAG, "onTouchEvent: 点击8888");
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouchEvent: 点击");
                break;
        }
        return true;
    }
}
