/*
 * Drives the app through Robolectric as both a user and the system would. The tests tap buttons,
 * start the recorded service by hand, draw frames and idle the looper, then check the overlays,
 * sprite positions, the share intent and the banners. Several helpers are static so that Launcher
 * can reuse them.
 */
package jp.ne.dorratix.freewing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.yicha.android.ads.AdVision;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.Adlantis.Android.AdlantisView;
import jp.ne.dorratix.freewing.PrismriverSistersWalk.MascotWalk;
import jp.ne.dorratix.freewing.PrismriverSistersWalk.ServiceMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * NATIVE graphics mode draws real pixels, which the share test needs in order to write a non-empty
 * JPEG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own created, started and
	 * resumed activity.
	 */
	private final ActivityController<PrismriverSistersWalk> app = Robolectric
			.buildActivity(PrismriverSistersWalk.class).setup();
	private final PrismriverSistersWalk activity = app.get();
	private ServiceController<MascotWalk> walk;

	/**
	 * Reads a private field by reflection; pass null as the owner for a static field such as
	 * AdMobBanner.adView.
	 */
	static Object field(Object owner, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Draws one frame as the screen would and tells whether FrameHandler asked for the next. */
	static boolean frame(View view) {
		// Clearing first makes the result reflect only this frame's draw.
		shadowOf(view).clearWasInvalidated();
		view.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));
		// Runs the messages due within 200 ms, so a frame delay above 200 ms would make this
		// return false even while animating.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		return shadowOf(view).wasInvalidated();
	}

	/**
	 * Returns the views added through the window manager; startWalk relies on the service's
	 * overlay being recorded here as well.
	 */
	static List<View> overlays(Context context) {
		ShadowWindowManagerImpl windows = Shadow.extract(
				context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
		return windows.getViews();
	}

	private GifView startWalk() {
		activity.findViewById(R.id.walk).performClick();
		// The click only records the start request; Robolectric does not run services by itself,
		// so create() below calls MascotWalk.onCreate by hand.
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(ClassRegistry.getMascotWalkClass().getName(), intent.getComponent().getClassName());
		walk = Robolectric.buildService(MascotWalk.class, intent).create();
		// The strip is taken as the newest entry, the one the service has just added.
		return (GifView) overlays(activity).get(overlays(activity).size() - 1);
	}

	@Test
	public void launchShowsPictureAndBannerAndStopsBannerOnLeaving() throws Exception {
		GifView picture = activity.findViewById(R.id.gif_view);
		assertEquals(64, picture.getMeasuredWidth());
		assertEquals(64, picture.getMeasuredHeight());
		assertTrue(((LinearLayout) activity.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
		// Destroying the activity runs onDestroy, and with it AdMobBanner.stop.
		app.pause().stop().destroy();
		assertNull(field(null, AdMobBanner.class, "adView"));
	}

	@Test
	public void walkMovesThreeSistersOnTheTopLineAndStopRemovesThem() throws Exception {
		GifView strip = startWalk();
		List<Sprite> sprites = (List<Sprite>) field(strip, GifView.class, "sprites");
		assertEquals(3, sprites.size());
		assertEquals(38, strip.getHeight());
		int[] start = new int[3];
		for (int i = 0; i < 3; i++)
			start[i] = sprites.get(i).x;
		for (int n = 0; n < 5; n++)
			assertTrue(frame(strip));
		// The first update only sets the heading: four steps of 1 px right, left, right.
		int[] step = { 4, -4, 4 };
		for (int i = 0; i < 3; i++) {
			assertEquals(start[i] + step[i], sprites.get(i).x);
			assertEquals(6, sprites.get(i).y);
		}
		// Stop is only recorded too; walk.destroy() runs MascotWalk.onDestroy, which removes the
		// strip.
		activity.findViewById(R.id.stop).performClick();
		Intent stop = shadowOf(activity).getNextStoppedService();
		assertEquals(MascotWalk.class.getName(), stop.getComponent().getClassName());
		walk.destroy();
		assertFalse(overlays(activity).contains(strip));
	}

	@Test
	public void screenOffPausesFramesAndScreenOnResumesThem() {
		GifView strip = startWalk();
		assertTrue(frame(strip));
		// Reaches the ServiceMonitor registered in MascotWalk.onCreate; idling the looper delivers
		// it.
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		ShadowLooper.idleMainLooper();
		// With animating off, the draw queues no next frame.
		assertFalse(frame(strip));
		activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		ShadowLooper.idleMainLooper();
		// Turning animating back on invalidates at once; without that no draw would come and the
		// frame loop would stay stopped.
		assertTrue(shadowOf(strip).wasInvalidated());
		assertTrue(frame(strip));
	}

	@Test
	public void shareWritesJpegAndOpensChooser() {
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		File file = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(StorageHelper.getRootDirectory(), "00_tmp/jp.ne.dorratix.freewing"),
				file.getParentFile());
		assertTrue(file.getName().matches("send_\\d{10}\\.jpg"));
		assertTrue(file.length() > 0);
		String text = activity.getString(R.string.share_text);
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		// The text goes under EXTRA_TEXT and also under sms_body, the extra that messaging apps
		// read.
		assertEquals(text, send.getStringExtra("sms_body"));
		assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void bannersGoIntoTheGivenLayout() {
		LinearLayout layout = new LinearLayout(activity);
		AdVisionBanner.show(activity, activity, layout);
		assertTrue(layout.getChildAt(0) instanceof AdVision);
		AdlantisBanner.show(activity, activity, layout);
		View adlantis = layout.getChildAt(1);
		assertTrue(adlantis instanceof AdlantisView);
		assertEquals(LinearLayout.LayoutParams.FILL_PARENT, adlantis.getLayoutParams().width);
		// 50 dp in pixels, cut to an int: density 1.5 gives 75 and density 2 gives 100.
		assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density),
				adlantis.getLayoutParams().height);
	}

	@Test
	public void classRegistryGivesNestedClasses() {
		assertEquals(MascotWalk.class, ClassRegistry.getMascotWalkClass());
		assertEquals(ServiceMonitor.class, ClassRegistry.getServiceMonitorClass());
	}
}
