/*
 * Custom view that owns a list of sprites and animates them. Each onDraw clears the canvas, then
 * draws and advances every sprite, then queues the next frame on a handler after frameDelay
 * milliseconds. Mode -1 is the wallpaper layout: the background is white, the view is sized to the
 * first sprite, and the view queues no frames itself. The screen size must be read before any
 * sprite is built, because sprite constructors place themselves using it.
 */
package jp.ne.dorratix.freewing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class GifView extends View {
	// フレームレートの設定
	private int defaultDelay = 200;
	private int frameDelay = defaultDelay;
	private boolean animating = false;
	private int mode = 0;

	/**
	 * onSizeChanged sets these. Sprites wrap and bounce against them, while the screen size is
	 * used only for spawn and respawn positions.
	 */
	public int viewWidth = 0;
	public int viewHeight = 0;
	public int screenWidth = 0;
	public int screenHeight = 0;

	private ArrayList<Sprite> sprites = null;
	private Handler handler = new FrameHandler(this);

	public GifView(Context context, int resource, int mode) {
		this(context, null, resource, mode);
	}

	public GifView(Context context, AttributeSet attr) {
		this(context, attr, 0, 0);
	}

	GifView(Context context, AttributeSet attr, int resource, int mode) {
		super(context, attr);
		if (attr != null) {
			try {
				// A value like "@drawable/walk" splits into "@drawable" and "walk", which selects
				// the resource walk of type drawable. Any failure leaves resource and mode as
				// passed, which the XML constructor gives as 0 and 0.
				String res = attr.getAttributeValue(null, "res_id");
				String values[] = res.split("/");
				resource = context.getResources().getIdentifier(values[1], values[0]
						.substring(1), context.getPackageName());
				mode = Integer.parseInt(attr.getAttributeValue(null, "mode"));
			} catch (Exception e) {
			}
		}
		WindowManager wm = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		sprites = new ArrayList<Sprite>();
		this.mode = mode;
		sprites.add(new Sprite(this, context, resource, mode));
		animating = true;
	}

	/**
	 * Returns 0 to max-1 for a positive max, and 0 when max is 0.
	 */
	final int randomInt(int max) {
		return (int) (Math.random() * max);
	}

	public void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	public void addSprite(Context context, int resource, int mode) {
		sprites.add(new Sprite(this, context, resource, mode));
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
		if (animating)
			invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mode == -1)
			canvas.drawColor(Color.WHITE);
		else
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		super.onDraw(canvas);
		// Each sprite is drawn before it is updated, so a frame shows the state left by the
		// previous update.
		for (int i = 0; i < sprites.size(); i++) {
			sprites.get(i).draw(canvas);
			sprites.get(i).update();
		}
		// Only one frame is pending at a time: a draw replaces any frame still queued. Once animating
		// is false, no further frames are queued until setAnimating(true) invalidates.
		if ((mode != -1) && animating) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, frameDelay);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// 壁紙モードの場合は背景画像のサイズにする
		if (mode == -1) {
			Sprite spr = sprites.get(0);
			width = spr.getScaledWidth();
			height = spr.getScaledHeight();
		}
		setMeasuredDimension(width, height);
	}

	// ViewのサイズがわかるときはonSizeChangedが呼ばれる
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
        if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB){
        } else {
        }
	}
}
