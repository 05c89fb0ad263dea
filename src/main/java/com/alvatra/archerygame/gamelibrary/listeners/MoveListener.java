/*
 * Callbacks GameController fires per played move: one on execution, the other on rejection.
 */
package com.alvatra.archerygame.gamelibrary.listeners;

import com.alvatra.archerygame.gamelibrary.move.GameMove;

public interface MoveListener {
	public void onMoveCompleted(GameMove move);
	public void onWrongMovePlayed(GameMove move);
	public int getListenerID();
}
