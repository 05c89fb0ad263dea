/*
 * Empty marker type that the pause and resume move types extend.
 */
package com.alvatra.archerygame.gamelibrary.move;

public interface GameStateMove {
}
