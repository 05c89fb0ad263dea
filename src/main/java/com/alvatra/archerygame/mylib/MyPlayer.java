/*
 * Adds nothing to GamePlayer; it only passes a name and move order to it.
 */
package com.alvatra.archerygame.mylib;

import com.alvatra.archerygame.gamelibrary.GamePlayer;

public class MyPlayer extends GamePlayer {

	public MyPlayer(String name, int orderOfMove) {
		super(name, orderOfMove);
	}

}
