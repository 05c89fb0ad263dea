/*
 * Minimal move contract: every move reports the ID of its player.
 */
package com.alvatra.archerygame.gamelibrary.move;

public interface GameMove {
	public int getPlayerID();
}
