/*
 * Pins down Sprite's motion and frame rules on a 100 by 100 area, GifView's frame timing, and how
 * ShareHelper picks the MIME type. Sprites expose their position and heading as fields and are
 * stepped with update().
 */
package jp.ne.dorratix.freewing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Owner of every sprite built here; sprite() overwrites its viewWidth and viewHeight.
	 */
	private final GifView owner = new GifView(context, R.drawable.sister1, 0);

	/**
	 * The size is set before the constructor so the sprite sees a 100 by 100 area; the one update
	 * spends the first step on choosing a heading, as JobsTest notes.
	 */
	private Sprite sprite(int type) {
		owner.viewWidth = 100;
		owner.viewHeight = 100;
		Sprite sprite = new Sprite(owner, context, R.drawable.sister1, type);
		sprite.update();
		return sprite;
	}

	/** The source rect of each of n draws, each followed by an update. */
	private List<Rect> sources(Sprite sprite, int n) {
		final List<Rect> sources = new ArrayList<Rect>();
		// Records each source rect instead of drawing; only this drawBitmap overload is caught,
		// and the list keeps the passed Rect objects themselves, not copies.
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
				sources.add(src);
			}
		};
		for (int i = 0; i < n; i++) {
			sprite.draw(canvas);
			sprite.update();
		}
		return sources;
	}

	@Test
	public void threeFrameSheetPlaysColumnsZeroOneTwoOne() {
		// Built without sprite(), so no update runs before the first draw.
		Sprite sprite = new Sprite(owner, context, R.drawable.sister1, -1);
		List<Rect> sources = sources(sprite, 5);
		int[] columns = { 0, 1, 2, 1, 0 };
		for (int i = 0; i < 5; i++)
			assertEquals(new Rect(32 * columns[i], 0, 32 * columns[i] + 32, 32), sources.get(i));
	}

	@Test
	public void wallpaperTurnsDownLeftUpRightEveryTwelveAfterThirty() {
		Sprite sprite = new Sprite(owner, context, R.drawable.sister1, -1);
		List<Rect> sources = sources(sprite, 67);
		int[] rows = { 0, 1, 3, 2, 0 };
		for (int i = 0; i < 67; i++)
			assertEquals("draw " + i, 32 * rows[i < 30 ? 0 : (i - 30) / 12 + 1], sources.get(i).top);
	}

	@Test
	public void sidewaysWalkersTurnOrWrapAtTheEdges() {
		Sprite middle = sprite(2);
		// At x 68 the 32 px sprite ends at 68+32 = 100, the area's right edge.
		middle.x = 68;
		middle.update();
		middle.update();
		assertEquals(-1, middle.dx);
		middle.x = 0;
		middle.update();
		middle.update();
		assertEquals(1, middle.dx);

		Sprite right = sprite(0);
		// Wraps at x 100 to -32, just off the left edge; the left walker mirrors this.
		right.x = 100;
		right.update();
		assertEquals(-32, right.x);
		Sprite left = sprite(1);
		left.x = -32;
		left.update();
		assertEquals(100, left.x);
	}

	@Test
	public void fallingSpriteRestartsAtTheTop() {
		Sprite snow = sprite(3);
		// Past the bottom at y 100 it restarts at -32, one sprite height above the top.
		snow.y = 100;
		snow.update();
		assertEquals(-32, snow.y);
	}

	@Test
	public void wanderingSpriteNeverReversesItsHeading() {
		Sprite wanderer = sprite(4);
		for (int i = 0; i < 2000; i++) {
			int dx = wanderer.dx, dy = wanderer.dy;
			wanderer.update();
			// A heading may change freely, but never to its exact reverse.
			if (wanderer.dx != dx || wanderer.dy != dy)
				assertFalse(wanderer.dx == -dx && wanderer.dy == -dy);
		}
	}

	@Test
	public void framesAreQueuedOncePerDrawUntilAnimatingStops() {
		Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
		GifView wallpaper = new GifView(context, R.drawable.sister1, -1);
		wallpaper.draw(canvas);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// A wallpaper, type -1, queues no frame at all.
		assertFalse(shadowOf(wallpaper).wasInvalidated());

		owner.setFrameDelay(50);
		owner.draw(canvas);
		ShadowLooper.idleMainLooper(49, TimeUnit.MILLISECONDS);
		// Nothing arrives at 49 ms; the frame lands exactly at the 50 ms delay.
		assertFalse(shadowOf(owner).wasInvalidated());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(owner).wasInvalidated());

		shadowOf(owner).clearWasInvalidated();
		owner.setAnimating(false);
		owner.draw(canvas);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(shadowOf(owner).wasInvalidated());
	}

	@Test
	public void shareTakesTypeFromFileNameOrSendsTextAlone() {
		Activity context = Robolectric.setupActivity(PrismriverSistersWalk.class);
		// The name holds .jpg though it ends in .png, and it still gives image/jpeg.
		ShareHelper.shareContent(context, null, null, null, null, "/sdcard/a.jpg.png");
		Intent send = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals("/sdcard/a.jpg.png", send.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring(7));

		ShareHelper.shareContent(context, null, null, "hi", null, null);
		send = shadowOf(context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
		// With no image and no path only the text is sent, typed text/plain.
		assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
	}
}
