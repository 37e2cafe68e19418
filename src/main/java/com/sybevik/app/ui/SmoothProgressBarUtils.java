/*
 * Builds a ShapeDrawable whose shape is the smooth progress bar library's ColorsShape for the
 * given colours and stroke width.
 */
package com.sybevik.app.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;

import fr.castorflex.android.smoothprogressbar.ColorsShape;

public final class SmoothProgressBarUtils {
	
	
    public static Drawable generateDrawableWithColors(int[] colors, float strokeWidth) {
    	// Returns null for a null or empty colour array, so callers get no drawable then.
    	if (colors == null || colors.length == 0) {
    		return null;
    	}
    	ColorsShape colorShape = new ColorsShape(strokeWidth,colors);
    	return new ShapeDrawable(colorShape);
    	
    }

}
