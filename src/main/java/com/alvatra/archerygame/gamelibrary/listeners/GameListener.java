/*
 * Callbacks that GameController fires for each game status code; onGameOver receives the model's
 * winner and onLevelChanged its current level.
 */
package com.alvatra.archerygame.gamelibrary.listeners;

import com.alvatra.archerygame.gamelibrary.GamePlayer;

public interface GameListener {
	public void onGameStarted();
	public void onGamePaused();
	public void onGameResumed();
	public void onGameEnded();
	public void onGameOver(GamePlayer winner);
	public void onLevelChanged(int level);
	public int getPlayerID();
	public int getListenerID();
}
