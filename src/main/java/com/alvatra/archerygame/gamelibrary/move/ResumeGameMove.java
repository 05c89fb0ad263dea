/*
 * Marker type with no members, a kind of GameStateMove for resuming.
 */
package com.alvatra.archerygame.gamelibrary.move;

public interface ResumeGameMove extends GameStateMove {

}
