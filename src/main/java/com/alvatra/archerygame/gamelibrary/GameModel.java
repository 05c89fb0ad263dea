/*
 * Base class for a game's state. Subclasses supply the move validation, execution, level and
 * game-over checks that GameController uses, plus a per-frame update. startGameThread schedules a
 * repeating TimerTask on one Timer. Each run adds the period to the play time unless paused, then
 * calls applyFrameChanges, so frame updates run on the timer's thread. Pausing only stops the
 * clock; frames are still applied.
 */
package com.alvatra.archerygame.gamelibrary;

import com.alvatra.archerygame.gamelibrary.listeners.OnModelChangeListener;
import com.alvatra.archerygame.gamelibrary.move.GameMove;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GameModel {
	protected Timer timer;

	protected TimerTask task;
	protected volatile long gamePlayTime;
	protected volatile boolean gamePaused;
	
	private OnModelChangeListener changeListener;
	
	protected GameModel(){
		timer=new Timer();
		gamePlayTime=0;
		gamePaused=false;
	}
	
	public void startGameThread(long startDelay,final long threadSpeed){
		// Cancels any earlier task first, so a restart doesn't leave two tasks advancing the
		// clock.
		stopGameThread();
		task=new TimerTask() {
			@Override
			public void run() {
				
				if(!gamePaused)
					gamePlayTime+=threadSpeed;
				applyFrameChanges();
			}
		};
		timer.schedule(task, startDelay, threadSpeed);
	}
	
	public void pauseGameThread(){
		gamePaused=true;
	}
	
	public void resumeGameThread(){
		gamePaused=false;
	}
	
	public void stopGameThread(){
		if(task!=null){
			task.cancel();
			task=null;
		}
	}
	public abstract boolean canPlayNextMove(); 
	
	public void setModelChangeListener(OnModelChangeListener eventListener){
		this.changeListener=eventListener;
	}
	
	protected void notifyModelChanged(){
		if(changeListener!=null){
			changeListener.onModelChanged();
		}
	}

	public long getGamePlayTime() {
		return gamePlayTime;
	}
	
	public abstract GamePlayer getWinner();
	
	public abstract int getGameLevel();
	
	protected abstract void applyFrameChanges();
	
	protected abstract boolean isMoveValid(GameMove move);
	
	protected abstract void executeMove(GameMove move);
	
	protected abstract boolean isGameOver(GameMove move);
	
	protected abstract boolean isLevelChanged(GameMove move);
	
}
