/*
 * Single callback a GameModel invokes from notifyModelChanged once a listener is set.
 */
package com.alvatra.archerygame.gamelibrary.listeners;

public interface OnModelChangeListener {
	public void onModelChanged();
}
