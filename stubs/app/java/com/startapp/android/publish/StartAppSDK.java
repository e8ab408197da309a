// Stand-in for the StartApp ad SDK (not served): it logs the call and reaches no ad network.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i(StartAppAd.TAG, "init " + developerId + " " + appId + " returnAds=" + returnAds);
	}
}
