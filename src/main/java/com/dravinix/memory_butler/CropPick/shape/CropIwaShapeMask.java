/*
 * Turns a bitmap into its masked result; Serializable, so masks can be serialized.
 */
package com.dravinix.memory_butler.CropPick.shape;

import android.graphics.Bitmap;

import java.io.Serializable;

public interface CropIwaShapeMask extends Serializable {
	public Bitmap applyMaskTo(Bitmap bitmap);
}
