/*
 * Checks the home screen on Robolectric's device: each test gets a freshly created and resumed
 * HomeScreenActivity from Device.home and drives its controls by id or by shown text. The checks
 * read what the screen draws, the stored settings in MySharedPrefference, the shared static music
 * player, the intents the shadow activity records and the latest dialog ShadowDialog saw.
 */
package com.alvatra.archerygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatra.archerygame.utils.ImageFactory;
import com.alvatra.archerygame.utils.MySharedPrefference;
import com.alvatra.archerygame.views.CloudView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
	private HomeScreenActivity home;

	@Before
	public void launch() throws Exception {
		home = Device.home().get();
	}

	/**
	 * Compares the ImageView's current bitmap pixel by pixel with a fresh decode of the drawable;
	 * the casts fail unless the image is a BitmapDrawable. PlayScreenTest uses it too.
	 */
	static boolean shows(View image, int drawable) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
		return shown.sameAs(ImageFactory.getBitmap(drawable, image.getContext()));
	}

	private String nextStartedData() {
		// Takes the oldest started intent not yet read, so each call matches one earlier click.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void launchShowsBestScoreMovingCloudsTreesAndMusic() {
		TextView bestScore = home.findViewById(R.id.homeBestScoreTextView1);
		assertEquals("Best Score : 0", bestScore.getText().toString());
		assertNotEquals(Typeface.DEFAULT, bestScore.getTypeface());
		View clouds = home.findViewById(R.id.cloudView1);
		Bitmap before = Device.picture(clouds);
		// Advances the main looper's clock so the posted cloud animation can run; the redrawn
		// picture must then differ from the first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(before.sameAs(Device.picture(clouds)));
		// The trees are the clouds' parent's second child; the pixel 5 px above 77% of its height
		// at 5% of its width must not be fully transparent zero.
		View trees = ((ViewGroup) clouds.getParent()).getChildAt(1);
		assertNotEquals(0, Device.picture(trees).getPixel((int) (trees.getWidth() * 0.05f), (int) (trees.getHeight() * 0.77f) - 5));
		assertTrue(HomeScreenActivity.mp.isPlaying());
		// Robolectric starts each test with empty preferences, so this launch is counted as the
		// first.
		assertEquals(1, home.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
	}

	@Test
	public void cloudsComeBackInAfterLeaving() {
		CloudView clouds = home.findViewById(R.id.cloudView1);
		// An all-transparent bitmap of the view's size: after 1500 frames the clouds must still
		// show, which holds only if clouds that left on the left came back in.
		Bitmap sky = Bitmap.createBitmap(clouds.getWidth(), clouds.getHeight(), Bitmap.Config.ARGB_8888);
		for (int frame = 0; frame < 1500; frame++)
			clouds.animateCloud();
		assertFalse(sky.sameAs(Device.picture(clouds)));
	}

	@Test
	public void musicToggleSavesSwapsAndPausesOrStarts() {
		View music = home.findViewById(R.id.musicButtonImageView7);
		music.performClick();
		// getValue returns a boxed Boolean as Object, so it is compared with the boxed literal.
		assertEquals(false, MySharedPrefference.getValue(home, MySharedPrefference.MUSIC_KEY));
		assertTrue(shows(music, R.drawable.music_button_off));
		assertFalse(HomeScreenActivity.mp.isPlaying());
		music.performClick();
		assertEquals(true, MySharedPrefference.getValue(home, MySharedPrefference.MUSIC_KEY));
		assertTrue(shows(music, R.drawable.music_button_on));
		assertTrue(HomeScreenActivity.mp.isPlaying());
	}

	@Test
	public void soundToggleSavesAndSwaps() {
		View sound = home.findViewById(R.id.soundButtonImageView6);
		sound.performClick();
		assertEquals(false, MySharedPrefference.getValue(home, MySharedPrefference.SOUND_KEY));
		assertTrue(shows(sound, R.drawable.sound_button_off));
		sound.performClick();
		assertEquals(true, MySharedPrefference.getValue(home, MySharedPrefference.SOUND_KEY));
		assertTrue(shows(sound, R.drawable.sound_button_on));
	}

	@Test
	public void playOpensThePlayScreenWithNoAd() {
		Device.click(home, "Play");
		assertEquals(PlayScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// No dialog was shown at all before the play screen opens.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void instructionsOpenAndBackCloses() {
		Device.click(home, "Instructions");
		Dialog instructions = ShadowDialog.getLatestDialog();
		assertTrue(instructions.isShowing());
		Device.click(instructions.getWindow().getDecorView(), "Back");
		assertFalse(instructions.isShowing());
	}

	@Test
	public void moreAppsAndRateOpenTheMarket() {
		Device.click(home, "More apps");
		assertEquals("market://search?q=pub:Sample+Studio", nextStartedData());
		Device.click(home, "Rate");
		assertEquals("market://details?id=com.alvatra.archerygame", nextStartedData());
	}

	@Test
	public void ratingPromptFromSecondLaunchUntilRated() throws Exception {
		assertNull(ShadowDialog.getLatestDialog());
		Device.home();
		Dialog prompt = ShadowDialog.getLatestDialog();
		Device.click(prompt.getWindow().getDecorView(), "Remind me later");
		assertFalse(prompt.isShowing());
		home = Device.home().get();
		prompt = ShadowDialog.getLatestDialog();
		Device.click(prompt.getWindow().getDecorView(), "Rate Archery Bow & Arrow");
		assertFalse(prompt.isShowing());
		assertEquals("market://details?id=com.alvatra.archerygame", nextStartedData());
		Device.home();
		assertEquals(prompt, ShadowDialog.getLatestDialog());
	}
}
