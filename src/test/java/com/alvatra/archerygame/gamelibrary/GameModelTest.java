/*
 * Runs RuleModel's frame timer for real with a 5 ms step, as play time of about frames × 5 ms
 * shows: paused, frames go on but play time stops; stopped, frames stop.
 */
package com.alvatra.archerygame.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameModelTest {
	private final GameControllerTest.RuleModel model = new GameControllerTest.RuleModel();

	@Test
	public void frameTimerCountsPlayTimeUnlessPausedAndStops() throws Exception {
		model.startGameThread(0, 5);
		Thread.sleep(100);
		assertTrue(model.frames > 0);
		// The 10 ms delta allows for a frame under way when the values are read.
		assertEquals(model.frames * 5L, model.getGamePlayTime(), 10);
		model.pauseGameThread();
		Thread.sleep(20);
		long pausedAt = model.getGamePlayTime();
		int frames = model.frames;
		Thread.sleep(100);
		assertEquals(pausedAt, model.getGamePlayTime());
		assertTrue(model.frames > frames);
		model.resumeGameThread();
		Thread.sleep(100);
		assertTrue(model.getGamePlayTime() > pausedAt);
		model.stopGameThread();
		Thread.sleep(20);
		frames = model.frames;
		Thread.sleep(100);
		assertEquals(frames, model.frames);
	}
}
