/*
 * Tuning values for the archery game: log tag, timer period, speeds, points per target colour and
 * starting arrow count.
 */
package com.alvatra.archerygame.mylib;

public interface MyConstants {
	public static final String TAG="ARCHERY";
	public static final float PATH_WIDTH=1.5f;
	/**
	 * Milliseconds when passed as threadSpeed to startGameThread, since Timer.schedule takes its
	 * period in milliseconds.
	 */
	public static final int THREAD_SPEED=15;
	public static final float CLOUD_COUNT=4;
	public static final float CLOUD_ANIMATION_SPEED=0.001f;
	public static final float ARROW_MAX_SPEED=0.02f;
	public static final float ARROW_MIN_SPEED=0.015f;
	public static final float SCORE_UPER_ANIMATION_SPEED=0.007f;
	public static final int POINTS_IN_WHITE_COLOR=20;
	public static final int POINTS_IN_BLACK_COLOR=30;
	public static final int POINTS_IN_BLUE_COLOR=50;
	public static final int POINTS_IN_YELLOW_COLOR=40;
	public static final float MAX_LOAD_LENGTH=0.08f;
	public static final float ARROW_MAX_WIDTH = 0.15f;
	public static final int INITIAL_ARROW=10;
}
