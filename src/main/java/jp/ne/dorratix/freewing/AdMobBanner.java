/*
 * Keeps one shared banner view: show builds a standard-size banner, adds it to the layout and
 * requests an ad, and stop halts loading and drops the reference.
 */
package jp.ne.dorratix.freewing;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdMobBanner {
	private static AdView adView = null;

	public static void stop() {
		if (adView != null) {
			adView.stopLoading();
			adView = null;
		}
	}

	public static void show(Activity activity, LinearLayout linearLayout) {
		adView = new AdView(activity, AdSize.BANNER, "ADMOB_PUBLISHER_ID");
		linearLayout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}
}
