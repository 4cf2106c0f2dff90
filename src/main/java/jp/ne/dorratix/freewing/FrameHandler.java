/*
 * Redraws the given GifView for every message it gets, whatever the message holds, by calling
 * invalidate on the handler's thread.
 */
package jp.ne.dorratix.freewing;

import android.os.Handler;
import android.os.Message;

/**
 * Asks the GifView for its next frame each time GifView.onDraw sends message 1.
 */
class FrameHandler extends Handler {
	private final GifView view;

	FrameHandler(GifView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
