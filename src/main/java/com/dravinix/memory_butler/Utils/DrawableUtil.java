/*
 * Builds a solid-colour GradientDrawable with 5dp rounded corners, converted to pixels by
 * UiUtil.dip2px, for use as a view background.
 */
package com.dravinix.memory_butler.Utils;

import android.graphics.drawable.GradientDrawable;

public class DrawableUtil {

	public static  GradientDrawable createDrawable(int color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(UiUtil.dip2px(5));
		gradientDrawable.setColor(color);
		return gradientDrawable;
	}


}
