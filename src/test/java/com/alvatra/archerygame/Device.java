package com.alvatra.archerygame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PathMeasure;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvatra.archerygame.mylib.MyModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part that the app's start and its tests share: Robolectric plays the device.
 */
public final class Device {

	/**
	 * A device turns to landscape as the manifest asks and decodes the raw sounds itself;
	 * Robolectric is told to do the one and of each sound for its MediaPlayer.
	 */
	public static void prepare() throws IllegalAccessException {
		// Resources then resolve as in landscape.
		RuntimeEnvironment.setQualifiers("+land");
		Context context = RuntimeEnvironment.getApplication();
		// Every raw resource gets a 1000 ms duration with no preparation delay, so MediaPlayer can
		// prepare it.
		for (Field sound : R.raw.class.getFields()) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + sound.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
	}

	/** The launcher activity, created and resumed. */
	public static ActivityController<HomeScreenActivity> home() throws IllegalAccessException {
		prepare();
		return Robolectric.buildActivity(HomeScreenActivity.class).setup();
	}

	/** The play screen as the home screen's Play opens it. */
	public static ActivityController<PlayScreenActivity> play(ActivityController<HomeScreenActivity> home) {
		click(home.get(), "Play");
		// Built from the intent the home screen started, so the play screen gets what a device
		// would pass it.
		return Robolectric.buildActivity(PlayScreenActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
	}

	/** Leaves the play screen as a device would, so that its frame timer and listeners stop. */
	public static void close(ActivityController<PlayScreenActivity> play) {
		play.get().finish();
		// finish comes before the lifecycle steps, so the screen is torn down as finishing rather
		// than as a rebuild.
		play.pause().stop().destroy();
	}

	/** Clicks the control that shows just this text in the activity's window. */
	public static void click(Activity activity, String text) {
		click(activity.getWindow().getDecorView(), text);
	}

	public static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// findViewsWithText matches case-insensitive substrings; the exact comparison keeps
			// "Play" from matching longer labels.
			if (view.isClickable() && ((TextView) view).getText().toString().equals(text)) {
				view.performClick();
				// Drains the main looper so work posted by the click has run before the caller
				// checks.
				idle();
				return;
			}
		}
		throw new AssertionError("no control shows " + text);
	}

	public static void touch(View view, int action, float x, float y) {
		// Down time 0 and no meta state; each call obtains a fresh event.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** What the view shows, drawn as the screen would draw it. */
	public static Bitmap picture(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Moves the target so that the aimed arrow, at full pull, strikes it on its 21st frame, this
	 * far below the target's centre.
	 */
	public static void putTargetOnPath(MyModel model, float below) {
		PathMeasure path = new PathMeasure(model.getCurrentPath(), false);
		float[] strike = new float[2];
		path.getPosTan(path.getLength() * 0.4f, strike, null);
		// x is 1 past the strike point; raising the target by below leaves the strike that far
		// under its centre.
		model.getTargetPoints().set(strike[0] + 1, strike[1] - below);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game's frame timer and the main looper run until the condition holds, 10 s at most. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// Wall-clock deadline, since the frame timer runs in real time on its own thread; the
		// sleep gives it that time.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// Gives false instead of throwing; callers assert the result where it matters.
			if (System.currentTimeMillis() > deadline)
				return false;
			Thread.sleep(5);
			idle();
		}
		return true;
	}
}
