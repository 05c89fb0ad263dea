/*
 * Holds a player's name and numeric ID, fixed in the constructor; getWinner returns one and
 * GameController hands it to onGameOver.
 */
package com.alvatra.archerygame.gamelibrary;

public class GamePlayer {
	private String player_Name;
	private int player_ID;
	
	public GamePlayer(String name,int playerID){
		this.player_ID=playerID;
		this.player_Name=name;
	}

	/**
	 * @return the player_ID
	 */
	public int getPlayer_ID() {
		return player_ID;
	}

	/**
	 * @return the player_Name
	 */
	public String getPlayer_Name() {
		return player_Name;
	}
	
	
	
}
