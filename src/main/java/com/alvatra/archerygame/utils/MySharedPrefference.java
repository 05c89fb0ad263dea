package com.alvatra.archerygame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The game's stored settings, shared by both screens: the best score as an Integer (0 before any
 * game), sound and music as Booleans (on until the user changes them).
 */
public class MySharedPrefference {
	public static final String BEST_SCORE_KEY="best_score";
	public static final String SOUND_KEY="sound";
	public static final String MUSIC_KEY="music";
	private static final String PREFS_NAME="archery";

	public static Object getValue(Context context, String key){
		SharedPreferences prefs=context.getSharedPreferences(PREFS_NAME, 0);
		// Only the best score is read as an int with default 0; any other key reads as a boolean
		// defaulting to true.
		if(BEST_SCORE_KEY.equals(key))
			return prefs.getInt(key, 0);
		return prefs.getBoolean(key, true);
	}

	public static void setValue(Context context, String key, Object value){
		Editor editor=context.getSharedPreferences(PREFS_NAME, 0).edit();
		// The value's type picks the writer: Integer is stored as an int, anything else is cast to
		// Boolean.
		if(value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else
			editor.putBoolean(key, (Boolean) value);
		// commit writes synchronously, so a read straight after, from either screen, sees the new
		// value.
		editor.commit();
	}
}
