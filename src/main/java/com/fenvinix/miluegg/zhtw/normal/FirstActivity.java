package com.fenvinix.miluegg.zhtw.normal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.intowow.sdk.I2WAPI;
import com.intowow.sdk.SplashAD;

/**
 * Splash screen that shows one ad. Afterwards it either just finishes (when started from
 * MainActivity) or launches MainActivity itself.
 */
public class FirstActivity extends Activity {
	/**
	 * Extra key marking that this activity is called from MainActivity
	 */
	public final static String KEY_FROM_MAIN = "KEY_FROM_MAIN";
	/**
	 * Flag to distinguish the SplashAD gets displayed or not
	 */
	private boolean mSplashAdDisplayed = false;
	/**
	 * Flag of whether this activity is called directly , or by MainActivity
	 */
	private boolean isCalledByMainActivity = false;
	/**
	 * SplashAD reference
	 */
	private SplashAD mAd = null;
	/**
	 * Main Handler
	 */
	Handler mHandler = null;

	/**
	 * Activity to launch after this activity
	 */
	private Class<MainActivity> mGameMainActivity = MainActivity.class;
	
	/**
	 * Placement to request the Splash AD 
	 */
	private String mPlacement = "OPEN_SPLASH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup Main Handler
		mHandler = new Handler();

		// Check whether this activity gets called from MainActivity
		if (getIntent() != null) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Only the exact value "Y" marks a call from MainActivity. A missing or different
				// value keeps the default of false.
				String fromMain = extras.getString(KEY_FROM_MAIN);
				if (fromMain != null)
					isCalledByMainActivity = (fromMain.equals("Y")) ? true : false;
				extras.clear();
			}
		}
		else if (savedInstanceState != null) {
			// Restore path matching onSaveInstanceState, which writes "Y" or "N" under the same
			// key.
			String fromMain = savedInstanceState.getString(KEY_FROM_MAIN);
			if(fromMain != null)
				if(fromMain.equals("Y"))
					isCalledByMainActivity = true;
			savedInstanceState.clear();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// This SDK resume call pairs with onActivityPause in onStop.
		I2WAPI.init(this);
		I2WAPI.onActivityResume(this);

		// onStart runs on every return to the foreground, so the null check requests the ad only
		// once per activity instance.
		if (mAd == null) {
			mAd = I2WAPI.requesSingleOfferAD(this, mPlacement);
			if (mAd != null) {
				mAd.setListener(new SplashAD.SplashAdListener() {
	
					@Override
					public void onLoaded() {
						// When ad is loaded, call show() to display the Splash AD
						mAd.show();
					}
	
					@Override
					public void onLoadFailed() {
						/*
						 * When failed to load this SplashAD, launch GameMainActivity
						 * 1. In case, activity is called from MainActivity, just finish this activity
						 * 2. In case, activity is called directly, launch its MainActivity
						 */
						if(mHandler != null)
							if(isCalledByMainActivity)
								finish();
							else{
								// Posted through the Handler so the launch runs outside this callback
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										startGameMainActivity();
										finish();
									}
								});
							}
					}
					@Override
					public void onClosed() {
						if(isCalledByMainActivity)
							finish();
						else{
							// Set before launching so that onResume also forwards to the game if
							// this instance comes back before onStop clears the flag.
							mSplashAdDisplayed = true;
							startGameMainActivity();
							finish();
						}
					}
				});
			}
			else{
				// No ad object was returned, so move on at once without waiting for any listener
				// callback.
				if(isCalledByMainActivity)
					finish();
				else{
					startGameMainActivity();
					finish();
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * If the splash ad was already displayed when coming back,
		 * continue by starting the game main activity
		 */
		if(mSplashAdDisplayed)
			mHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	startGameMainActivity();
					finish();
			    }
			}); 
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState){
		// Saved so a recreated instance keeps the caller flag, which onCreate reads back.
		savedInstanceState.putString(KEY_FROM_MAIN, (isCalledByMainActivity)? "Y": "N");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onStop() {
		super.onStop();

		// Reset splash ad displayed flag when this activity leaves the screen
		mSplashAdDisplayed = false;
		
		I2WAPI.onActivityPause(this);
	}

	/**
	 * Start GameMainActivity
	 */
	private void startGameMainActivity(){
		Intent intent = new Intent();
		intent.setClass(FirstActivity.this , mGameMainActivity);
		startActivity(intent);
	}
}
