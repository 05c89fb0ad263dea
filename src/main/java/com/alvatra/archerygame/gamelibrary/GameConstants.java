/*
 * Integer codes for game status (1000s) and move outcome (2000s); GameController switches on them
 * to pick which listener callback to fire.
 */
package com.alvatra.archerygame.gamelibrary;

public interface GameConstants {
	public static final int GAME_STARTED=1001;
	public static final int GAME_PAUSED=1002;
	public static final int GAME_RESUMED=1003;
	public static final int GAME_ENDED_NO_REASON=1004;
	public static final int GAME_OVER=1005;
	public static final int GAME_LEVEL_CHANGED=1006;
	
	public static final int MOVE_COMPLETED=2001;
	public static final int MOVE_INVALID=2002;

}
