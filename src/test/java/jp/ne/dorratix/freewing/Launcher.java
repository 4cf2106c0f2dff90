/*
 * Produces PNG snapshots of the running app for viewing and asserts nothing; it borrows frame()
 * and overlays() from JobsTest.
 */
package jp.ne.dorratix.freewing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import jp.ne.dorratix.freewing.PrismriverSistersWalk.MascotWalk;

/**
 * The host's part: opens the app, taps Walk, starts the service as Android would, draws each
 * frame that FrameHandler asks for, and saves the window and the overlay strip under target/.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		PrismriverSistersWalk activity = Robolectric.setupActivity(PrismriverSistersWalk.class);
		activity.findViewById(R.id.walk).performClick();
		Robolectric.buildService(MascotWalk.class, shadowOf(activity).getNextStartedService())
				.create();
		List<View> overlays = JobsTest.overlays(activity);
		View strip = overlays.get(overlays.size() - 1);
		// The empty loop draws up to 40 frames and stops early once a draw asks for no further
		// frame.
		for (int i = 0; i < 40 && JobsTest.frame(strip); i++) {
		}
		save(activity.getWindow().getDecorView(), "target/window.png");
		save(strip, "target/strip.png");
	}

	private static void save(View view, String path) throws Exception {
		// createBitmap throws on a zero side, so both views must be laid out first.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The stream is closed even if compress throws; target/ is resolved from the working
		// directory and must already exist.
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + new File(path).getAbsolutePath());
	}
}
