/*
 * Runs the app's one screen and the overlay service behind it. The activity shows a GifView, a
 * banner and three buttons: Walk and Stop start or stop the MascotWalk service through one intent,
 * and Share copies the on-screen GifView into a bitmap for ShareHelper. MascotWalk adds a second
 * GifView with three sprites to a system overlay window and registers ServiceMonitor only between
 * its onCreate and onDestroy, the span in which the static MascotWalk.gifView that the receiver
 * reads holds the live overlay.
 */
package jp.ne.dorratix.freewing;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class PrismriverSistersWalk extends Activity implements View.OnClickListener {
	private GifView gifView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		gifView = (GifView) findViewById(R.id.gif_view);
		AdMobBanner.show(this, (LinearLayout) findViewById(R.id.ad_layout));
		findViewById(R.id.walk).setOnClickListener(this);
		findViewById(R.id.stop).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// JobsTest expects AdMobBanner's static adView to be null once the activity is destroyed.
		AdMobBanner.stop();
		super.onDestroy();
	}

	public void onClick(View v) {
		// The service class comes from ClassRegistry, which the tests check gives MascotWalk.
		Intent intent = new Intent(this, ClassRegistry.getMascotWalkClass());
		switch (v.getId()) {
		case R.id.walk:
			startService(intent);
			break;
		case R.id.stop:
			stopService(intent);
			break;
		case R.id.share:
			// Sized from the view's current layout; Bitmap.createBitmap throws if either side is
			// 0, so this needs a laid-out view.
			Bitmap bitmap = Bitmap.createBitmap(gifView.getWidth(),
					gifView.getHeight(), Bitmap.Config.ARGB_8888);
			gifView.draw(new Canvas(bitmap));
			ShareHelper.shareContent(this, null, getString(R.string.app_name),
					getString(R.string.share_text), bitmap, null);
			break;
		}
	}

	/**
	 * Walks the three sisters along the top 38 px of the screen, over other apps.
	 */
	public static class MascotWalk extends Service {
		static GifView gifView = null;
		private ServiceMonitor monitor = new ServiceMonitor();

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// The last argument picks the motion; RulesTest shows type 0 wrapping past the right
			// edge, 1 past the left, and 2 turning back at either edge.
			gifView = new GifView(this, R.drawable.sister1, 0);
			gifView.addSprite(this, R.drawable.sister2, 1);
			gifView.addSprite(this, R.drawable.sister3, 2);
			// Not focusable and not touchable, so keys and touches go to the app underneath;
			// TRANSLUCENT keeps the strip's background see-through.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.FILL_PARENT, 38,
					WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			params.gravity = Gravity.TOP;
			((WindowManager) getSystemService(WINDOW_SERVICE)).addView(gifView,
					params);
			// Android delivers screen on and off broadcasts only to receivers registered at run
			// time, hence the registration in code.
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_SCREEN_ON);
			registerReceiver(monitor, filter);
		}

		@Override
		public void onDestroy() {
			// Unregistering first keeps a late broadcast from restarting frames on a view that is
			// being removed; setAnimating(false) stops new frame messages.
			unregisterReceiver(monitor);
			gifView.setAnimating(false);
			((WindowManager) getSystemService(WINDOW_SERVICE))
					.removeView(gifView);
			super.onDestroy();
		}
	}

	/**
	 * Pauses the walk's frames while the screen is off.
	 */
	public static class ServiceMonitor extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than SCREEN_ON, here SCREEN_OFF, pauses the frames.
			MascotWalk.gifView.setAnimating(Intent.ACTION_SCREEN_ON
					.equals(intent.getAction()));
		}
	}
}
