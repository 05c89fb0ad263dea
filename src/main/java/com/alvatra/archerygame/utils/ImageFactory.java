package com.alvatra.archerygame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes drawable resources into bitmaps for the views and buttons.
 */
public class ImageFactory {
	/**
	 * Each call decodes a new Bitmap, so callers keep the result instead of decoding per frame.
	 */
	public static Bitmap getBitmap(int resId, Context context){
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
