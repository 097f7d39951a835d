/*
 * Keeps two rectangles in view pixels: imageBounds, where the fitted picture is drawn, and
 * cropBounds, the square, which layoutBounds recentres on every new picture or size change. onDraw
 * paints the picture and then, on a layer of its own, the shade with the shape cutting the square
 * out of it. Each touch move shifts cropBounds within imageBounds, and crop divides the square's
 * offset by scale to find where to cut in the bitmap's own pixels.
 */
package com.dravinix.memory_butler.CropPick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dravinix.memory_butler.CropPick.config.CropIwaOverlayConfig;
import com.dravinix.memory_butler.CropPick.shape.CropIwaRectShape;
import com.dravinix.memory_butler.CropPick.shape.CropIwaShape;

/**
 * Shows a picture fitted into the view with a square crop area, as large as the picture's shorter
 * side, over a shaded overlay. Dragging moves the square within the picture; crop() cuts out what
 * it covers at the picture's own resolution.
 */
public class CropIwaView extends View {

    private final CropIwaOverlayConfig config = new CropIwaOverlayConfig();
    private final CropIwaShape shape = new CropIwaRectShape(config);
    private final RectF imageBounds = new RectF();
    private final RectF cropBounds = new RectF();
    private Bitmap bitmap;
    /**
     * View pixels per bitmap pixel; it stays zero until the first layout that has both a picture
     * and a size, which crop checks before dividing by it.
     */
    private float scale;
    /**
     * The previous touch point, stored on every event so that each move adds only its own step.
     */
    private float lastX, lastY;

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutBounds();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBounds();
    }

    /**
     * Runs from both setImage and onSizeChanged and does nothing until a picture and a non-zero
     * size are both known, so either may come first; any earlier drag is lost. Example: a 1000x500
     * bitmap in a 500x500 view gives scale 0.5, a 500x250 picture spanning y 125 to 375, and a 250
     * square from x 125 to 375.
     */
    private void layoutBounds() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageBounds.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        float side = Math.min(w, h);
        cropBounds.set(imageBounds.centerX() - side / 2, imageBounds.centerY() - side / 2,
                imageBounds.centerX() + side / 2, imageBounds.centerY() + side / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageBounds, null);
        // The shade goes on its own layer so that the shape's clearing erases only the shade, not
        // the picture drawn beneath it.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(config.getOverlayColor());
        shape.draw(canvas, cropBounds);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event only records the point, so the first move is measured from where the finger
        // landed.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The square keeps its size and stays inside the picture.
            float dx = Math.max(imageBounds.left - cropBounds.left, Math.min(imageBounds.right - cropBounds.right, event.getX() - lastX));
            float dy = Math.max(imageBounds.top - cropBounds.top, Math.min(imageBounds.bottom - cropBounds.bottom, event.getY() - lastY));
            cropBounds.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture; without that the view would get no moves after the
        // down event.
        return true;
    }

    /** The part of the picture under the square, with the shape's mask applied; null without a picture. */
    public Bitmap crop() {
        if (bitmap == null || scale == 0) {
            return null;
        }
        // The side is taken in bitmap pixels and x, y are clamped, so rounding cannot push
        // createBitmap past the bitmap's edge. Example, as above: side 500, x = round((125 - 0) /
        // 0.5) = 250, y = round(0 / 0.5) = 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = Math.max(0, Math.min(bitmap.getWidth() - side, Math.round((cropBounds.left - imageBounds.left) / scale)));
        int y = Math.max(0, Math.min(bitmap.getHeight() - side, Math.round((cropBounds.top - imageBounds.top) / scale)));
        return shape.getMask().applyMaskTo(Bitmap.createBitmap(bitmap, x, y, side, side));
    }
}
