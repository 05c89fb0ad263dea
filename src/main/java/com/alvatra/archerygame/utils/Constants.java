package com.alvatra.archerygame.utils;

/**
 * Marker interface for the app's screens; it declares no members.
 */
public interface Constants {
}
