/*
 * Builds a banner view, hands it a publisher id string, and adds it to the layout at full width
 * and a fixed height.
 */
package jp.ne.dorratix.freewing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import jp.Adlantis.Android.AdlantisView;

public class AdlantisBanner {
	private static AdlantisView adView = null;

	public static void show(Activity activity, Context context,
			LinearLayout linearLayout) {
		adView = new AdlantisView(context);
        adView.a("ADLANTIS_PUBLISHER_ID");
        // The height is 50 density-independent pixels, so at density 2.0 it is 100 px.
        LinearLayout.LayoutParams params =
       	    new LinearLayout.LayoutParams(
       	    	LinearLayout.LayoutParams.FILL_PARENT,
       	    	(int) (50 * context.getResources().getDisplayMetrics().density));
        adView.setLayoutParams(params);
        adView.setVisibility(View.VISIBLE);
		linearLayout.addView(adView);
	}
}
