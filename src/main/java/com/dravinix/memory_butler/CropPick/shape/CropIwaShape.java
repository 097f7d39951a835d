package com.dravinix.memory_butler.CropPick.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravinix.memory_butler.CropPick.config.CropIwaOverlayConfig;

/**
 * The shape of the crop area: how it is cleared out of the overlay, how its border is drawn, and
 * the mask applied to the cropped bitmap.
 */
public abstract class CropIwaShape {

	protected final CropIwaOverlayConfig overlayConfig;

	public CropIwaShape(CropIwaOverlayConfig config) {
		this.overlayConfig = config;
	}

	protected abstract void clearArea(Canvas canvas, RectF rect, Paint paint);

	protected abstract void drawBorders(Canvas canvas, RectF rect, Paint paint);

	public abstract CropIwaShapeMask getMask();
}
