/*
 * Builds a banner view that wraps its content, shows it in the given layout and then hands it a
 * media id string.
 */
package jp.ne.dorratix.freewing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yicha.android.ads.AdVision;

public class AdVisionBanner {
	private static AdVision adView = null;

	public static void show(Activity activity, Context context,
			LinearLayout linearLayout) {
		// Only the context is used; the activity argument is ignored, and each call replaces the
		// static reference.
		adView = new AdVision(context, null);
        ViewGroup.LayoutParams params =
       	    new ViewGroup.LayoutParams(
       	    	ViewGroup.LayoutParams.WRAP_CONTENT,
       	    	ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        adView.setVisibility(View.VISIBLE);
		linearLayout.addView(adView);
        adView.a("ADVISION_MEDIA_ID");

	}
}
