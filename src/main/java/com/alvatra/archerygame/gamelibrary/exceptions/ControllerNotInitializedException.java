/*
 * Throwable subclass whose toString returns an empty string instead of the default text.
 */
package com.alvatra.archerygame.gamelibrary.exceptions;

public class ControllerNotInitializedException extends Throwable {
	@Override
	public String toString() {
		return "";
	}
}
