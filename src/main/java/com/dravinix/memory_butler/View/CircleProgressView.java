/*
 * Draws a translucent grey fill over an inflated rounded icon to show download progress. The fill
 * is painted in dispatchDraw after the children, so it covers the icon. setProgressEnable switches
 * the overlay on or off, and setMax and setProgress set the mProgress / mMax ratio. Only
 * setProgressEnable and setProgress call invalidate, so setMax should come before setProgress.
 * Inside PurchasedActivity, when a DownloadInfo and a tag are both set, progress falls back to
 * zero unless the download's package uuid equals this view's tag.
 */
package com.dravinix.memory_butler.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dravinix.memory_butler.Activity.PurchasedActivity;
import com.dravinix.memory_butler.Download.DownloadInfo;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class CircleProgressView extends LinearLayout {

    /**
     * Starts at 1 so the ratio in dispatchDraw is defined before setMax is called; setMax(0) makes
     * the fill height infinite or NaN.
     */
    private float mMax = 1;
    private float mProgress = 0;
    private boolean mProgressEnable;
    private RoundedImageView mIcon;
    private DownloadInfo downloadInfo;
    private static final String TAG = "CircleProgressView";
    Paint paint;
    Path path;

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View inflate = inflate(context, R.layout.circle_progressview, this);
        paint = new Paint();
        // Alpha 200 of 255 keeps the light grey fill see-through, so the icon stays visible under
        // it.
        paint.setARGB(200, 193, 193, 193);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);

        path = new Path();
        mIcon = (RoundedImageView) inflate.findViewById(R.id.iv_package_icon);
        // The 14dp corner radius is used again in dispatchDraw, so the overlay's rounding matches
        // the icon.
        mIcon.setCornerRadius(ImageUtil.dip2px(context, 14));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public CircleProgressView(Context context) {
        this(context, null);
    }

    public RoundedImageView getIcon() {
        return mIcon;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mProgressEnable) {
            if (downloadInfo != null) {
                if (getContext() instanceof PurchasedActivity) {
                    // The reset writes mProgress itself, so the fill stays empty until the next
                    // setProgress call.
                    if (getTag() != null && !downloadInfo.getPackageuuid().equals(getTag())) {
                        mProgress = 0;
                    }
                }
            }
            // The height scales the icon's bottom coordinate in this layout, not its height, and
            // the fill runs down from the icon's top. For example, progress 30, max 100 and icon
            // bottom 200 give v = 60.
            float v = mProgress / mMax * mIcon.getBottom();
            // The left edge is the icon's left padding, while the right edge is its right
            // position.
            RectF bounds = new RectF(mIcon.getPaddingLeft(), mIcon.getTop(), mIcon.getRight(), v);
            // From API 21 the fill is clipped to a rounded rect the size of the whole icon. Older
            // versions draw the fill itself as a rounded rect, because the four-float addRoundRect
            // overload needs API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                path.addRoundRect(mIcon.getLeft(), mIcon.getTop(), mIcon.getRight(),
                        mIcon.getBottom(), ImageUtil.dip2px(getContext(), 14), ImageUtil.dip2px(getContext(), 14), Path.Direction.CW);
                canvas.clipPath(path);
                canvas.drawRect(bounds, paint);
            } else {
                canvas.drawRoundRect(bounds, ImageUtil.dip2px(getContext(), 14), ImageUtil.dip2px(getContext(), 14), paint);
            }
        }
    }


    /**
     * Calls invalidate so the overlay appears or disappears on the next frame.
     */
    public void setProgressEnable(boolean enable) {
        mProgressEnable = enable;
        invalidate();
    }

    /**
     * Doesn't redraw, so a new max shows only on the next invalidate.
     */
    public void setMax(float max) {
        mMax = max;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }
}
