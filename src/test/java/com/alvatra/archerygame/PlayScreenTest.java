/*
 * Plays the game through the play screen: startGame opens home, then play as Play opens it, and
 * leave closes play so its frame timer and listeners stop before the next test. Touches go to the
 * game view as real motion events, while state is read from the MyModel that the GameController
 * singleton holds. Since the frame timer runs on its own, tests wait on model state with
 * Device.waitFor, which lets the timer and main looper run for up to 10 s.
 */
package com.alvatra.archerygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvatra.archerygame.gamelibrary.GameController;
import com.alvatra.archerygame.mylib.GameOverMove;
import com.alvatra.archerygame.mylib.MyModel;
import com.alvatra.archerygame.utils.MySharedPrefference;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayScreenTest {
	private ActivityController<HomeScreenActivity> home;
	private ActivityController<PlayScreenActivity> play;
	private View view;

	@Before
	public void startGame() throws Exception {
		home = Device.home();
		play = Device.play(home);
		view = play.get().findViewById(R.id.playScreenView1);
	}

	@After
	public void leave() {
		Device.close(play);
	}

	private static MyModel model() {
		// Read from the controller on each call, because replay and recreate can install a new
		// model.
		return (MyModel) GameController.getGameController().getGameModel();
	}

	/** Presses the resting arrow and drags it this far left and down. */
	private void aim(float left, float down) {
		PointF bow = model().getBowPoints();
		// The press lands on the bow point, where the resting arrow sits, so the drag grabs it.
		Device.touch(view, MotionEvent.ACTION_DOWN, bow.x, bow.y);
		Device.touch(view, MotionEvent.ACTION_MOVE, bow.x - left, bow.y + down);
	}

	private void release() {
		Device.touch(view, MotionEvent.ACTION_UP, 0, 0);
	}

	/** A full pull that strikes the target this far below its centre. */
	private void hit(float below) throws Exception {
		// The full pull that Device.putTargetOnPath expects; the target is moved after aiming
		// because the path exists only once the aim is set.
		aim(70, 40);
		Device.putTargetOnPath(model(), below);
		release();
		// Fails here if the arrow has not struck within 10 s.
		assertTrue(Device.waitFor(() -> model().isAfterHitAnimationStart()));
	}

	/** A full pull aimed downwards, under the target. */
	private void miss() throws Exception {
		MyModel model = model();
		int arrows = model.getArrowCount();
		aim(70, -30);
		release();
		// The waitFor result is not checked, so a miss that never lands only costs time here.
		Device.waitFor(() -> model.getArrowCount() < arrows);
	}

	private void assertPlayTime(boolean running) throws Exception {
		// The first pause lets a frame already under way finish before play time is read.
		Thread.sleep(20);
		long before = model().getGamePlayTime();
		Thread.sleep(250);
		assertEquals(running, model().getGamePlayTime() > before);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void gameStartsWithItsLoopRunningAndDrawsTheScene() throws Exception {
		MyModel model = model();
		assertPlayTime(true);
		assertEquals(10, model.getArrowCount());
		assertEquals(0, model.getTotalPoints());
		Bitmap screen = Device.picture(view);
		// The drawn scene must have these exact opaque colours at the target's centre and just up
		// and left of the bow point.
		assertEquals(0xFF1E88E5, screen.getPixel((int) model.getTargetPoints().x, (int) model.getTargetPoints().y));
		assertEquals(0xFF8D6E63, screen.getPixel((int) (model.getBowPoints().x - 5), (int) (model.getBowPoints().y - 10)));
	}

	@Test
	public void dragAimsAndPullsThenReleaseLaunchesAlongThePath() throws Exception {
		MyModel model = model();
		PointF bow = model.getBowPoints();
		aim(40, 20);
		// Dragging down and left aims up and to the right, a negative turn in screen angles where
		// y grows downwards.
		assertTrue(model.getBowRotationAngle() < 0);
		assertTrue(model.getArrowPoints().x < bow.x);
		release();
		assertTrue(model.isAnimatingArrow());
		assertTrue(Device.waitFor(() -> model.getArrowPoints().x > bow.x + 100));
		// The launched flight's path is kept once the arrow leaves.
		assertFalse(model.getPreviousArrowPath().isEmpty());
	}

	@Test
	public void centreHitScoresFiftyShowsItFadesAndKeepsTheArrow() throws Exception {
		MyModel model = model();
		hit(0);
		assertEquals(50, model.getLastShotPoint());
		assertEquals(50, model.getTotalPoints());
		float strikeY = model.getArrowPoints().y;
		// A copy, since the model moves the target through the same PointF it returns; comparing
		// with the live object could never differ.
		PointF target = new PointF(model.getTargetPoints().x, model.getTargetPoints().y);
		assertTrue(Device.waitFor(() -> model.getArrowAlpha() < 255 && model.getScoreUperAnimationAlpha() < 255));
		// The rising score label must be above the point where the arrow struck.
		assertTrue(model.getScoreUperAnimationPoints().y < strikeY);
		assertTrue(Device.waitFor(() -> !model.isAfterHitAnimationStart()));
		assertNotEquals(target, model.getTargetPoints());
		// A centre hit returns its arrow, so all ten remain.
		assertEquals(10, model.getArrowCount());
	}

	@Test
	public void gameOverShowsScoresKeepsTheBestAndOffersReplayLeaderboardAndHome() throws Exception {
		// Nine misses use nine arrows; a hit 25 px below the centre scores 40 and, not being a
		// centre hit, uses the tenth, which ends the game.
		for (int arrow = 0; arrow < 9; arrow++)
			miss();
		hit(25);
		assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog gameOver = ShadowDialog.getLatestDialog();
		assertEquals("40", text(gameOver, R.id.scoreTextView));
		// The stored best starts at 0, so the 40 becomes the best.
		assertEquals("40", text(gameOver, R.id.bestScoreTextView));
		gameOver.findViewById(R.id.leaderboardImageView).performClick();
		assertEquals("market://search?q=pub:Sample+Studio", shadowOf(play.get()).getNextStartedActivity().getDataString());
		assertTrue(gameOver.isShowing());
		// The leaderboard only opens the market search; the dialog and the game stay.
		assertFalse(play.get().isFinishing());
		gameOver.findViewById(R.id.replayButtonImageView).performClick();
		assertFalse(gameOver.isShowing());
		assertEquals(10, model().getArrowCount());
		assertEquals(0, model().getTotalPoints());
		for (int arrow = 0; arrow < 10; arrow++)
			miss();
		// Waits for a dialog other than the first game-over one.
		assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() != gameOver));
		Dialog second = ShadowDialog.getLatestDialog();
		assertEquals("0", text(second, R.id.scoreTextView));
		assertEquals("40", text(second, R.id.bestScoreTextView));
		// The best score is kept as an Integer, so 40 boxed compares equal.
		assertEquals(40, MySharedPrefference.getValue(play.get(), MySharedPrefference.BEST_SCORE_KEY));
		second.findViewById(R.id.homeButtonImageView).performClick();
		assertTrue(play.get().isFinishing());
	}

	@Test
	public void musicAndSoundTogglesAreSharedWithTheHomeScreen() {
		View music = play.get().findViewById(R.id.musicImageViewPlayScreen);
		View sound = play.get().findViewById(R.id.soundImageViewPlayScren);
		assertTrue(HomeScreenActivity.mp.isPlaying());
		music.performClick();
		sound.performClick();
		assertTrue(HomeScreenTest.shows(music, R.drawable.music_off_play_screen));
		assertTrue(HomeScreenTest.shows(sound, R.drawable.sound_off_play_screen));
		assertFalse(HomeScreenActivity.mp.isPlaying());
		// Pausing and resuming home makes it read the stored settings again, so its buttons must
		// now show off.
		home.pause().resume();
		assertTrue(HomeScreenTest.shows(home.get().findViewById(R.id.musicButtonImageView7), R.drawable.music_button_off));
		assertTrue(HomeScreenTest.shows(home.get().findViewById(R.id.soundButtonImageView6), R.drawable.sound_button_off));
		music.performClick();
		assertTrue(HomeScreenTest.shows(music, R.drawable.music_on_play_screen));
		assertTrue(HomeScreenActivity.mp.isPlaying());
	}

	@Test
	public void backAsksToExitPausingTheGameNoResumesYesCloses() throws Exception {
		play.get().onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		// The open exit dialog must freeze the game's play time.
		assertPlayTime(false);
		exit.findViewById(R.id.noButtonImageView3).performClick();
		assertFalse(exit.isShowing());
		assertPlayTime(true);
		play.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesButtonImageView2).performClick();
		assertTrue(play.get().isFinishing());
	}

	@Test
	public void aScreenRebuiltWithoutFinishingLeavesTheGameToItsSuccessor() {
		play.recreate();
		int shown = ShadowDialog.getShownDialogs().size();
		GameController.getGameController().playMove(new GameOverMove());
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void leavingStopsTheLoopAndMusicAndComingBackRestartsThem() throws Exception {
		assertPlayTime(true);
		// Pausing the screen freezes play time and stops the music; resuming restarts both.
		play.pause();
		assertPlayTime(false);
		assertFalse(HomeScreenActivity.mp.isPlaying());
		play.resume();
		assertPlayTime(true);
		assertTrue(HomeScreenActivity.mp.isPlaying());
	}

	@Test
	public void launchAndHitSoundsPlayOnlyWhenSoundIsOn() throws Exception {
		// The pool is private to MyModel, so reflection reaches it to get its shadow, which
		// records which raw resources were played.
		Field field = MyModel.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) field.get(model()));
		hit(0);
		assertTrue(sounds.wasResourcePlayed(R.raw.launch_arrow_sound));
		assertTrue(sounds.wasResourcePlayed(R.raw.hit_target_sound));
		// Forgets the first shot's sounds so the second check sees only the next shot.
		sounds.clearPlayed();
		// The next aim waits for the after-hit animation to end.
		assertTrue(Device.waitFor(() -> !model().isAfterHitAnimationStart()));
		// With sound off, the same full hit must play neither sound.
		play.get().findViewById(R.id.soundImageViewPlayScren).performClick();
		hit(0);
		assertFalse(sounds.wasResourcePlayed(R.raw.launch_arrow_sound));
		assertFalse(sounds.wasResourcePlayed(R.raw.hit_target_sound));
	}
}
