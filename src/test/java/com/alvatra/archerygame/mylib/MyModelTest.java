/*
 * Checks MyModel's rules without its frame timer: a 470 × 320 model with set arrow, bow and target
 * sizes is started through the controller, moves are played through it, and each frame is applied
 * here by calling applyFrameChanges until the flight and after-hit fade are over.
 */
package com.alvatra.archerygame.mylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.alvatra.archerygame.Device;
import com.alvatra.archerygame.gamelibrary.GameController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The model's rules, frame by frame: the frame timer is not started, each frame is applied here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyModelTest {
	private static final int WIDTH = 470;
	private MyModel model;
	private PointF bow;

	@Before
	public void startGame() {
		// With this width the pull is clamped at 470 × 0.08 = 37.6 px.
		model = new MyModel(RuntimeEnvironment.getApplication(), WIDTH, 320);
		model.setArrowWidth(70);
		model.setBowWidth(14);
		model.setTargetHeight(100);
		GameController.getGameController().startGame(model, new MyPlayer("player", 7));
		GameController.getGameController().setCanPlayNextMove(true);
		bow = model.getBowPoints();
	}

	private void aim(float left, float down) {
		// A MyMove at a touch point aims as a drag there would.
		GameController.getGameController().playMove(new MyMove(bow.x - left, bow.y + down));
	}

	/** Launches and plays frames until the flight and any after-hit fade are over. */
	private void launch() {
		GameController.getGameController().playMove(new LaunchArrowMove());
		while (model.isAnimatingArrow() || model.isAfterHitAnimationStart())
			model.applyFrameChanges();
	}

	@Test
	public void ringsScoreFiftyToTwentyAndOnlyFiftyKeepsTheArrow() {
		// The offsets, points and arrows left match index by index: only the 50 shot keeps its
		// arrow, and the total is 50 + 40 + 30 + 20 = 140.
		int[] below = {0, 20, 35, 45};
		int[] points = {50, 40, 30, 20};
		int[] arrowsLeft = {10, 9, 8, 7};
		for (int shot = 0; shot < 4; shot++) {
			aim(70, 40);
			Device.putTargetOnPath(model, below[shot]);
			launch();
			assertEquals(points[shot], model.getLastShotPoint());
			assertEquals(arrowsLeft[shot], model.getArrowCount());
		}
		assertEquals(140, model.getTotalPoints());
		aim(70, 40);
		// A target far off screen is missed: no points, and one arrow is lost.
		model.getTargetPoints().set(-1000, -1000);
		launch();
		assertEquals(140, model.getTotalPoints());
		assertEquals(6, model.getArrowCount());
	}

	@Test
	public void weakPullPutsTheArrowBackWithoutLaunching() {
		// A 25 px drag still pulls the arrow back, but is too weak to launch.
		aim(25, 0);
		assertTrue(model.getArrowPoints().x < bow.x);
		GameController.getGameController().playMove(new LaunchArrowMove());
		assertFalse(model.isAnimatingArrow());
		assertEquals(bow.x, model.getArrowPoints().x, 0);
		assertEquals(bow.x, model.getRopeMiddlePoints().x, 0);
	}

	@Test
	public void aimClampsThePullAtEightPercentAndTheTurnBetweenMinusSixtyAndTwenty() {
		aim(300, 10);
		// The 300 px drag is clamped, so the arrow sits 37.6 px behind the bow.
		assertEquals(bow.x - WIDTH * 0.08f, model.getArrowPoints().x, 0.01);
		assertEquals(-1.98, model.getBowRotationAngle(), 0.01);
		aim(0, 200);
		// A drag straight down is held at the -60 bound, and a drag well above the bow at the 20
		// bound.
		assertEquals(-60, model.getBowRotationAngle(), 0);
		aim(70, -100);
		assertEquals(20, model.getBowRotationAngle(), 0);
	}

	@Test
	public void movesAreBlockedWhileTheArrowFlies() {
		aim(70, 40);
		GameController.getGameController().playMove(new LaunchArrowMove());
		float angle = model.getBowRotationAngle();
		aim(70, -100);
		// While the arrow flies the aim move is blocked, so the angle stays.
		assertEquals(angle, model.getBowRotationAngle(), 0);
	}
}
