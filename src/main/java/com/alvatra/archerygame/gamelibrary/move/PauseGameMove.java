/*
 * Marker type with no members, a kind of GameStateMove for pausing.
 */
package com.alvatra.archerygame.gamelibrary.move;

public interface PauseGameMove extends GameStateMove {

}
