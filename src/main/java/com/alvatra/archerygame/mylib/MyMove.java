package com.alvatra.archerygame.mylib;

import com.alvatra.archerygame.gamelibrary.move.GameMove;

/**
 * A move tagged as player 0 that carries the touch point of a press or drag.
 */
public class MyMove implements GameMove {

	private float touchX;
	private float touchY;

	public MyMove(float touchX, float touchY) {
		this.touchX = touchX;
		this.touchY = touchY;
	}

	public float getTouchX() {
		return touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	/**
	 * Fixed at 0 whatever the touch, so every press or drag counts as the same player's move.
	 */
	@Override
	public int getPlayerID() {
		return 0;
	}
}
