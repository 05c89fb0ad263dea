/*
 * Stateless GameMove; every instance reports player ID zero, so it carries no player.
 */
package com.alvatra.archerygame.mylib;

import com.alvatra.archerygame.gamelibrary.move.GameMove;

public class LaunchArrowMove implements GameMove {

	@Override
	public int getPlayerID() {
		return 0;
	}
}
