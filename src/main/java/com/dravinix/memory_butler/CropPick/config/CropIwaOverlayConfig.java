package com.dravinix.memory_butler.CropPick.config;

import android.graphics.Color;

/**
 * The settings of the crop overlay that a shape is made with: the shade laid over the picture
 * outside the crop area, and the colour and width of the crop area's border.
 */
public class CropIwaOverlayConfig {

    private int overlayColor = Color.argb(160, 0, 0, 0);
    private int borderColor = Color.WHITE;
    private float borderStrokeWidth = 4f;

    public int getOverlayColor() {
        return overlayColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public float getBorderStrokeWidth() {
        return borderStrokeWidth;
    }
}
