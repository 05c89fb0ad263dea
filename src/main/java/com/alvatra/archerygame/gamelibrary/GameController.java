/*
 * Central hub that holds one game model and player, runs each move through the model and passes
 * the results to registered game and move listeners. Callers share a single instance from
 * getGameController. startGame must run before playMove, because playMove calls into the stored
 * model. Listeners sit in two Vectors and are called in registration order, with GameConstants
 * codes selecting the callback. A boolean gate, set from outside, decides whether playMove does
 * anything.
 */
package com.alvatra.archerygame.gamelibrary;

import android.util.Log;

import com.alvatra.archerygame.gamelibrary.listeners.GameListener;
import com.alvatra.archerygame.gamelibrary.listeners.MoveListener;
import com.alvatra.archerygame.gamelibrary.move.GameMove;

import java.util.Vector;

public class GameController {
	/**
	 * Created lazily on the first getGameController call and then shared by every caller.
	 */
	private static GameController controller;
	private GameModel gameModel;
	private GamePlayer gamePlayer;
	private Vector moveListeners;
	private Vector gameListeners;
	/**
	 * Starts true; while it is false, playMove ignores every move without notifying anyone.
	 */
	private boolean canPlayNextMove=true;
	
	
	private GameController(){
		moveListeners=new Vector();
		gameListeners=new Vector();
	}
	
	public static GameController getGameController(){
		if(controller==null){
			controller=new GameController();
		}
		
		return controller;
	}
	
	/**
	 * Stores the new model and player before notifying game listeners, so onGameStarted handlers
	 * already see the new model through getGameModel.
	 */
	public void startGame(GameModel gameModel,GamePlayer gamePlayer){
		
		
			this.gameModel=gameModel;
			this.gamePlayer=gamePlayer;
			
			notifyGameListeners(GameConstants.GAME_STARTED);
		
		
		
		
	}
	
	/**
	 * The steps run in a fixed order: the model validates and executes the move, move listeners
	 * hear of it, and only then are level change and game over checked. So one move can fire both,
	 * and those listeners read the updated level and winner.
	 */
	public void playMove(GameMove move){
		if(canPlayNextMove()){
			if(gameModel.isMoveValid(move)){
				gameModel.executeMove(move);
				notifyMoveListeners(GameConstants.MOVE_COMPLETED,move);
				if(gameModel.isLevelChanged(move)){
					notifyGameListeners(GameConstants.GAME_LEVEL_CHANGED);
				}
				if(gameModel.isGameOver(move)){
					notifyGameListeners(GameConstants.GAME_OVER);
				}
			}else{
				// A rejected move leaves the model untouched and fires only onWrongMovePlayed.
				notifyMoveListeners(GameConstants.MOVE_INVALID,move);
			}
			
		}
	
	}
	
	private boolean canPlayNextMove(){
		return canPlayNextMove;
	}
	
	public void setCanPlayNextMove(boolean canPlay){
		this.canPlayNextMove=canPlay;
	}
	
	public void endGameForcefullyByUser(){
		notifyGameListeners(GameConstants.GAME_ENDED_NO_REASON);
	}
	
	/**
	 * Returns false for null or for a listener already present by equals, so each registered
	 * listener is called once per event.
	 */
	public boolean registerMoveListener(MoveListener moveListener){
		if(moveListener!=null&&!(moveListeners.contains(moveListener))){
			moveListeners.addElement(moveListener);
			return true;
		}
		return false;
	}
	
	public boolean registerGameListener(GameListener gameListener){
		if(!(gameListeners.contains(gameListener))){
			gameListeners.addElement(gameListener);
			return true;
		}
		return false;
	}
	
	/**
	 * Each status reaches every game listener; a level change carries the model's new level.
	 */
	private void notifyGameListeners(int status){
		switch (status) {
		case GameConstants.GAME_STARTED:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onGameStarted();
			}
			break;
		case GameConstants.GAME_PAUSED:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onGamePaused();
			}
			break;
		case GameConstants.GAME_RESUMED:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onGameResumed();
			}
			break;
		case GameConstants.GAME_ENDED_NO_REASON:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onGameEnded();
			}
			break;
		case GameConstants.GAME_LEVEL_CHANGED:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onLevelChanged(gameModel.getGameLevel());
			}
			break;
		case GameConstants.GAME_OVER:
			for(int i=0;i<gameListeners.size();i++){
				((GameListener)(gameListeners.elementAt(i))).onGameOver(gameModel.getWinner());
			}
			break;
		
		default:
			break;
		}
	}
	
	private void notifyMoveListeners(int status,GameMove move){
		switch (status) {
		case GameConstants.MOVE_COMPLETED:
			for(int i=0;i<moveListeners.size();i++){
				((MoveListener)(moveListeners.elementAt(i))).onMoveCompleted(move);
			}
			break;
		case GameConstants.MOVE_INVALID:
			for(int i=0;i<moveListeners.size();i++){
				((MoveListener)(moveListeners.elementAt(i))).onWrongMovePlayed(move);
			}
			break;

		default:
			break;
		}
	}
	
	public GameModel getGameModel(){
		return this.gameModel;
	}

	public void unRegisterGameListener(GameListener gameListener) {
		if(gameListeners.contains(gameListener)){
			Log.d("Listenre removed","listener removed");
			gameListeners.remove(gameListener);
		}
		
	}

	public void unRegisterMoveListener(MoveListener moveListener) {
		if(moveListeners.contains(moveListener)){
			Log.d("Listenre removed","listener removed move");
			moveListeners.remove(moveListener);
		}
		
	}
	
	
	
	
}
