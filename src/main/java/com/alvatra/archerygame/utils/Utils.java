package com.alvatra.archerygame.utils;

import android.content.Context;
import android.graphics.PointF;

/**
 * Geometry in screen coordinates: y grows downwards and angles are in degrees, turning clockwise
 * on screen as Matrix.postRotate does.
 */
public class Utils {
	/**
	 * Direction from (x2, y2) to (x1, y1) in [0, 360): 0 points right, 90 down, 180 left.
	 */
	public static float getAngleBetweenTwoPoints(float x1, float y1, float x2, float y2){
		// atan2 returns (-180, 180]; negatives get 360 added, so straight up (-90) becomes 270.
		double angle=Math.toDegrees(Math.atan2(y1-y2, x1-x2));
		return (float) (angle<0?angle+360:angle);
	}

	/**
	 * Reverses getAngleBetweenTwoPoints: radius 10 at angle 90 around (0, 0) gives (0, 10), below
	 * the centre.
	 */
	public static PointF getPointOnCircle(float radius, float angle, PointF center){
		double radians=Math.toRadians(angle);
		return new PointF((float) (center.x+radius*Math.cos(radians)), (float) (center.y+radius*Math.sin(radians)));
	}

	public static float getDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2){
		return (float) Math.hypot(x1-x2, y1-y2);
	}

	/**
	 * density is 1 at 160 dpi, so 10 dp is 20 px on a density-2 screen.
	 */
	public static float dpToPixel(float dp, Context context){
		return dp*context.getResources().getDisplayMetrics().density;
	}
}
