/*
 * Stand-in for the Intowow ad SDK's entry point. Ad services are not rebuilt here: it hands out
 * a SplashAD that never has an ad to show.
 */
package com.intowow.sdk;

import android.app.Activity;
import android.content.Context;

public class I2WAPI {
	public static void init(Context context) {
	}

	public static void onActivityResume(Context context) {
	}

	public static void onActivityPause(Context context) {
	}

	public static SplashAD requesSingleOfferAD(Activity activity, String placement) {
		return new SplashAD();
	}
}
