/*
 * Stand-in for the Intowow ad SDK's splash ad. There is no ad service, so every load fails: the
 * listener hears onLoadFailed on the main thread once it is set.
 */
package com.intowow.sdk;

import android.os.Handler;
import android.os.Looper;

public class SplashAD {
	public interface SplashAdListener {
		void onLoaded();

		void onLoadFailed();

		void onClosed();
	}

	public void setListener(final SplashAdListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onLoadFailed();
			}
		});
	}

	public void show() {
	}
}
