/*
 * Main game screen activity. On creation it stores itself, its package info and the display size
 * in static fields that other classes read (GameTitle uses activity), switches to full-screen
 * portrait and derives a short tag from the package name. It then builds the KeyCodePerformer and
 * constructs the KeyboardButton and AddAdView helpers with it. Resume and pause drive the shared
 * KeyCodePerformer.mp player and the KeyCodePerformer.isPause flag that the title loop polls.
 * Destroy releases the banner and may end the process.
 */
package com.fenvinix.miluegg.zhtw.normal;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvinix.keyboard.AddAdView;
import com.fenvinix.keyboard.KeyboardButton;
import com.fenvinix.title.KeyCodePerformer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {
	/**
	 * Static handle to the current instance, used by GameTitle to start the store intent.
	 */
	public static MainActivity activity;
	public static FrameLayout _frl;
	public static ImageView imagead;
	public static boolean gf;
	public static boolean onkcp;
	public static String pn;
	public static float ScrennWidth;
	public static float ScreenHeight;
	public static ConnectivityManager cm;
	public static PackageInfo pi;
	
	public static AdView adView;
	public static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static AdRequest adRequest;
	public static FrameLayout.LayoutParams iv_params;
	public static FrameLayout.LayoutParams frl_params;
	public KeyCodePerformer kcp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("activity onCreate1");
		super.onCreate(savedInstanceState);
		activity = this;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
		}
		ScrennWidth = getWindowManager().getDefaultDisplay().getWidth();
		ScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Must run before any content view is attached, since Android rejects window features
		// requested afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Build a short tag from the last package segment, split into groups by "_"
		pn = pi.packageName;
		pn = pn.split("\\.")[pn.split("\\.").length - 1];
		// Keeps the first two characters and upper-cases the rest, so "normal" becomes "noRMAL". A
		// segment shorter than two characters makes substring throw.
		pn = pn.substring(0, 2) + pn.substring(2, pn.length()).toUpperCase();
		// Above seven characters the result is grouped 2_2_3_rest, below five it is 2_rest,
		// otherwise 2_2_rest. "noRMAL" has six characters and becomes "no_RM_AL".
		if (pn.length() > 7)
			pn = pn.substring(0, 2) + "_" + pn.substring(2, 4) + "_"
					+ pn.substring(4, 7) + "_"
					+ pn.substring(7, pn.length()).toUpperCase();
		else if (pn.length() < 5)
			pn = pn.substring(0, 2) + "_" + pn.substring(2, pn.length());
		else
			pn = pn.substring(0, 2) + "_" + pn.substring(2, 4) + "_"
					+ pn.substring(4, pn.length());
		System.out.println("pn=" + pn);

		kcp = new KeyCodePerformer(activity);
		new KeyboardButton(this, kcp, 0.7F, false);
		new AddAdView(this, Gravity.BOTTOM, AD_UNIT_ID, true);

	}

	@Override
	public void onStart() {
		System.out.println("activity onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		System.out.println("activity onResume");
		super.onResume();
		// The player lives statically on KeyCodePerformer and is set to null when the title screen
		// leaves, so both it and its underlying player are checked before use.
		if (kcp != null) {
			if (KeyCodePerformer.mp != null
					&& KeyCodePerformer.mp.getPlayer() != null)
				KeyCodePerformer.mp.getPlayer().start();
		}
		// Cleared here and set in onPause, so GameTitle.run only handles input and draws while the
		// activity is in the foreground.
		KeyCodePerformer.isPause = false;
	}

	@Override
	protected void onPause() {
		System.out.println("activity onPause");
		super.onPause();
		if (kcp != null) {
			if (KeyCodePerformer.mp != null
					&& KeyCodePerformer.mp.getPlayer() != null)
				KeyCodePerformer.mp.getPlayer().pause();
		}
		KeyCodePerformer.isPause = true;
	}

	@Override
	protected void onStop() {
		System.out.println("onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("activity onDestroy");
		super.onDestroy();
		// Destroy the AdView.
		if (adView != null)
			adView.destroy();

		// When the static onkcp flag is true, the process is terminated instead of being left
		// running after the activity is destroyed.
		if (onkcp)
			System.exit(0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
