// Stand-in for the Adlantis SDK's banner view: the ad service is not to be had here, so it shows no ad.
package jp.Adlantis.Android;

import android.content.Context;
import android.view.View;

public class AdlantisView extends View {
	public AdlantisView(Context context) {
		super(context);
	}

	public void a(String publisherId) {
	}
}
