/*
 * Checks two helpers under Robolectric: the screen-angle calculation for points around the origin,
 * and the stored best score, sound and music settings, whose defaults and written values are read
 * back through a real application context.
 */
package com.alvatra.archerygame.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
	@Test
	public void anglesRunClockwiseOnScreenFromZeroBelowThreeSixty() {
		assertEquals(0, Utils.getAngleBetweenTwoPoints(10, 0, 0, 0), 0.001);
		assertEquals(45, Utils.getAngleBetweenTwoPoints(10, 10, 0, 0), 0.001);
		// The point (-1.732, 1) approximates (-√3, 1), whose angle is 150 degrees, so the
		// tolerance is wider than elsewhere.
		assertEquals(150, Utils.getAngleBetweenTwoPoints(-1.732f, 1, 0, 0), 0.01);
		assertEquals(180, Utils.getAngleBetweenTwoPoints(-10, 0, 0, 0), 0.001);
		assertEquals(225, Utils.getAngleBetweenTwoPoints(-10, -10, 0, 0), 0.001);
		assertEquals(315, Utils.getAngleBetweenTwoPoints(10, -10, 0, 0), 0.001);
		// This point sits 0.1 degree above the x axis (negative y), so the expected 359.9 shows
		// that slightly negative angles are wrapped into the 0 to 360 range.
		assertEquals(359.9, Utils.getAngleBetweenTwoPoints(1000, -1.745f, 0, 0), 0.01);
	}

	@Test
	public void settingsStartAtZeroAndOnAndReadBackWhatIsStored() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(0, MySharedPrefference.getValue(context, MySharedPrefference.BEST_SCORE_KEY));
		assertEquals(true, MySharedPrefference.getValue(context, MySharedPrefference.SOUND_KEY));
		assertEquals(true, MySharedPrefference.getValue(context, MySharedPrefference.MUSIC_KEY));
		MySharedPrefference.setValue(context, MySharedPrefference.BEST_SCORE_KEY, 90);
		MySharedPrefference.setValue(context, MySharedPrefference.SOUND_KEY, false);
		assertEquals(90, MySharedPrefference.getValue(context, MySharedPrefference.BEST_SCORE_KEY));
		assertEquals(false, MySharedPrefference.getValue(context, MySharedPrefference.SOUND_KEY));
		// Music stays true after sound is written, so each key is stored separately.
		assertEquals(true, MySharedPrefference.getValue(context, MySharedPrefference.MUSIC_KEY));
	}
}
