// Stand-in for the AdVision SDK's banner view: the ad service is not to be had here, so it shows no ad.
package com.yicha.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdVision extends View {
	public AdVision(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(String mediaId) {
	}
}
