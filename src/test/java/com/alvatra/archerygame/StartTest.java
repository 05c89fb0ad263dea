/*
 * Finds the launcher activity through the package manager's launch intent, loads its class by name
 * and builds it with that intent, just after Device.prepare has set the landscape qualifier and
 * the sound data. It then idles the main looper 200 ms so the first frames run, draws the window's
 * decor view into a bitmap and writes it as a PNG that must not be empty.
 */
package com.alvatra.archerygame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher activity that the manifest names, resumed on Robolectric's device,
 * and a picture of its screen in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Device.prepare();
		// The intent only names the class, so it is loaded by name; the cast is unchecked.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Bitmap bitmap = Device.picture(activity.getWindow().getDecorView());
		// A relative path, resolved against the working directory; the stream fails to open if the
		// target directory is missing.
		File png = new File("target/start.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(png.length() > 0);
	}
}
