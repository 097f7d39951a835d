package com.dravinix.memory_butler.CropPick.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.dravinix.memory_butler.CropPick.config.CropIwaOverlayConfig;

/**
 * The shape of the crop area: how it is cleared out of the overlay, how its border is drawn, and
 * the mask applied to the cropped bitmap.
 */
public abstract class CropIwaShape {

	protected final CropIwaOverlayConfig overlayConfig;
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropIwaShape(CropIwaOverlayConfig config) {
		this.overlayConfig = config;
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(config.getBorderColor());
		borderPaint.setStrokeWidth(config.getBorderStrokeWidth());
	}

	/**
	 * Clears the crop area out of the overlay drawn on the canvas (which should be a layer of its
	 * own, so the picture below shows through), then draws the area's border.
	 */
	public void draw(Canvas canvas, RectF cropBounds) {
		clearArea(canvas, cropBounds, clearPaint);
		drawBorders(canvas, cropBounds, borderPaint);
	}

	protected abstract void clearArea(Canvas canvas, RectF rect, Paint paint);

	protected abstract void drawBorders(Canvas canvas, RectF rect, Paint paint);

	public abstract CropIwaShapeMask getMask();
}
