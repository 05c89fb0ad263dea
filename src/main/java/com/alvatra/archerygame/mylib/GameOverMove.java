/*
 * Stateless GameMove; every instance reports player ID zero.
 */
package com.alvatra.archerygame.mylib;

import com.alvatra.archerygame.gamelibrary.move.GameMove;

public class GameOverMove implements GameMove {

	@Override
	public int getPlayerID() {
		return 0;
	}

}
