/*
 * A rectangular crop shape: both the cleared area and the border are drawn as the given rectangle
 * with the given paint, and its mask hands the bitmap back unchanged.
 */
package com.dravinix.memory_butler.CropPick.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravinix.memory_butler.CropPick.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {

	public CropIwaRectShape(CropIwaOverlayConfig config) {
		super(config);
	}

	@Override
	protected void clearArea(Canvas canvas, RectF rect, Paint paint) {
		canvas.drawRect(rect, paint);
	}

	@Override
	protected void drawBorders(Canvas canvas, RectF rect, Paint paint) {
		canvas.drawRect(rect, paint);
	}

	@Override
	public CropIwaShapeMask getMask() {
		return new RectShapeMask();
	}

	private static class RectShapeMask implements CropIwaShapeMask {

		@Override
		public Bitmap applyMaskTo(Bitmap bitmap) {
			// Returns the same Bitmap object it was given, so the caller gets its own input back.
			return bitmap;
		}
	}
}
