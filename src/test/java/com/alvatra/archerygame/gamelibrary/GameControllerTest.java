/*
 * Tests the GameController singleton with plain JUnit: RuleModel's flags decide each move's
 * outcome, and one static Listener hears both game and move events. The controller keeps its
 * listeners and its move flag across tests, so the listener is static and its list is cleared in
 * startGame, and the flag is set again there. Each move's model work and the notifications that
 * follow land in one list, so a test checks their order with a single equality.
 */
package com.alvatra.archerygame.gamelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvatra.archerygame.gamelibrary.listeners.GameListener;
import com.alvatra.archerygame.gamelibrary.listeners.MoveListener;
import com.alvatra.archerygame.gamelibrary.move.GameMove;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GameControllerTest {
	/** Hears the controller through every test; the model writes what it was asked in its list too. */
	static final Listener LISTENER = new Listener();

	/** A model whose rules are set by the test, and that counts its frames. */
	static class RuleModel extends GameModel {
		/**
		 * Tests flip these between moves to choose validity, game over and level change.
		 */
		boolean valid = true, over, levelChanged;
		int frames;
		public boolean canPlayNextMove() { return true; }
		public GamePlayer getWinner() { return null; }
		public int getGameLevel() { return 2; }
		protected void applyFrameChanges() { frames++; }
		protected boolean isMoveValid(GameMove move) { return valid; }
		/**
		 * Writes into the listener's list so model work and notifications show in one order.
		 */
		protected void executeMove(GameMove move) { LISTENER.events.add("executed"); }
		protected boolean isGameOver(GameMove move) { return over; }
		protected boolean isLevelChanged(GameMove move) { return levelChanged; }
	}

	static class Listener implements GameListener, MoveListener {
		final List<String> events = new ArrayList<>();
		public void onGameStarted() { events.add("started"); }
		public void onGamePaused() {}
		public void onGameResumed() {}
		public void onGameEnded() { events.add("ended"); }
		public void onGameOver(GamePlayer winner) { events.add("over"); }
		public void onLevelChanged(int level) { events.add("level " + level); }
		public int getPlayerID() { return 0; }
		public int getListenerID() { return 0; }
		public void onMoveCompleted(GameMove move) { events.add("completed"); }
		public void onWrongMovePlayed(GameMove move) { events.add("wrong"); }
	}

	private final GameController controller = GameController.getGameController();
	private final RuleModel model = new RuleModel();
	/**
	 * GameMove has one method to implement, so a lambda returning player 0 is a move.
	 */
	private final GameMove move = () -> 0;

	@Before
	public void startGame() {
		LISTENER.events.clear();
		// Registering a second time is refused, so doing this before every test leaves LISTENER
		// registered once.
		controller.registerGameListener(LISTENER);
		controller.registerMoveListener(LISTENER);
		// An earlier test may have left moves blocked.
		controller.setCanPlayNextMove(true);
		controller.startGame(model, new GamePlayer("player", 7));
	}

	@Test
	public void validMovesRunAndNotifyThenLevelChangeAndGameOverFollow() {
		controller.playMove(move);
		model.over = model.levelChanged = true;
		controller.playMove(move);
		// A valid move runs then reports completion; when it also changes the level and ends the
		// game, "level 2" (getGameLevel returns 2) comes before "over".
		assertEquals(List.of("started", "executed", "completed", "executed", "completed", "level 2", "over"), LISTENER.events);
	}

	@Test
	public void invalidMovesAreReportedAndBlockedMovesDropped() {
		model.valid = false;
		controller.playMove(move);
		controller.setCanPlayNextMove(false);
		model.valid = true;
		controller.playMove(move);
		// The invalid move is reported as wrong and not run; the blocked move is dropped with no
		// event.
		assertEquals(List.of("started", "wrong"), LISTENER.events);
	}

	@Test
	public void listenersAreRegisteredOnceAndNullOnlyAsAGameListener() {
		Listener listener = new Listener();
		assertTrue(controller.registerMoveListener(listener));
		assertFalse(controller.registerMoveListener(listener));
		assertFalse(controller.registerMoveListener(null));
		assertTrue(controller.registerGameListener(listener));
		assertFalse(controller.registerGameListener(listener));
		controller.endGameForcefullyByUser();
		// Registering sends no events, so the new listener hears only the forced end.
		assertEquals(List.of("ended"), listener.events);
	}
}
