/*
 * Puts an AdMob banner in its own FrameLayout and lays it over the activity's content, but only if
 * a connected, available network exists when the object is built. The constructor runs initAdInfo,
 * initCloseButton, addIn and show in that order. initAdInfo must come first because it creates
 * frameLayout, which the close button uses for its context. The frameLayout, adView and
 * closeButton fields are shared by the constructor steps, the close listener and the timer task.
 * Tapping the close button removes the banner and button, and a one-shot timer puts both back
 * after ten seconds.
 */
package com.fenvinix.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvinix.miluegg.zhtw.normal.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Image;

public class AddAdView 
{
	private Activity activity;
	
	//Android 廣告顯示容器
	private AdView adView;
	
	//廣告顯示設定
	private AdRequest adRequest;
	
	//廣告容器
	private FrameLayout frameLayout;
	
	/**
	 * Gravity flags that place the whole container within the activity's content area.
	 */
	private int gravity;
	private String adID;
	private boolean canClose;
	
	private ConnectivityManager connectivityManager;
	
	private FrameLayout.LayoutParams frameLayoutParams;
	private FrameLayout.LayoutParams closeButtonParams;
	
	private Bitmap bitmap;
	private ImageView closeButton;
	
	/**
	 * With no network, nothing is built, the fields stay null and nothing checks the network again
	 * later.
	 */
	public AddAdView(Activity activity,int gravity,String adID,boolean canClose)
	{
		this.activity = activity;
		this.gravity = gravity;
		this.adID = adID;
		this.canClose = canClose;
		
		//如果有網路，才打開廣告
		if(haveNetwork())
		{
			initAdInfo();
			
			
			//**************************************
			//關閉廣告按鈕
			//**************************************
			initCloseButton();
			
			addIn();
			
			show();
		}
	}
	/**
	 * Returns true only when there is active network info that is both connected and available;
	 * null info counts as no network.
	 */
	private boolean haveNetwork()
	{
		connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();

		if(info != null && info.isConnected())
		{
			if(info.isAvailable())
			{
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}
	private void show()
	{
		// addContentView layers the container over the existing content instead of replacing it.
		activity.addContentView(frameLayout, frameLayoutParams);
	}
	private void addIn()
	{
		frameLayout.addView(adView);
		frameLayout.addView(closeButton);
		
		// When canClose is false the button is added and then removed, so only the banner shows
		// and the close listener can never fire.
		if(!canClose)
		{
			frameLayout.removeView(closeButton);
		}
	}
	private void initCloseButton()
	{
		closeButtonParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.TOP);

		// The leading slash makes the path resolve from the classpath root, not from the Image
		// class's package.
		InputStream in = Image.class.getResourceAsStream("/images/closebutton.png");
		bitmap = BitmapFactory.decodeStream(in);
		try { in.close(); } catch (IOException e) {}
		
		// Needs frameLayout to exist already, which the constructor's call order guarantees.
		closeButton = new ImageView(frameLayout.getContext());
		closeButton.setImageBitmap(bitmap);
		closeButton.setLayoutParams(closeButtonParams);
		
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				frameLayout.removeView(adView);
				frameLayout.removeView(closeButton);
				
				// Schedules the banner and button to return after 10000 ms, which is ten seconds.
				new ResumeAd(10000);
			}
		});
	}
	private void initAdInfo()
	{
		//************************************************
		//Container( For layout view )
		//************************************************
		frameLayout = new FrameLayout(activity);
		
		frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
		
		//************************************************
		//Ad-Mob
		//************************************************
		
		adView = MainActivity.adView = new AdView(activity);
		adView.setAdUnitId(adID);
		adView.setAdSize(AdSize.BANNER);
		
		// A default request with no extra settings.
		adView.loadAd(new AdRequest.Builder().build());
	}
	/**
	 * A one-shot Timer: each close creates a new Timer with its own thread and schedules a single
	 * AdTask on it.
	 */
	class ResumeAd extends Timer
	{
		public ResumeAd(int millisecond)
		{
			AdTask adTask = new AdTask(this);
			schedule(adTask,millisecond);
		}
		class AdTask extends TimerTask
		{
			private Timer timer;
			public AdTask(Timer timer)
			{
				this.timer = timer;
			}
			@Override
			public void run() 
			{
				// The task runs on the Timer's thread, so add posts the view changes to the UI
				// thread. Cancelling the Timer afterwards ends that thread.
				add();
					
				timer.cancel();
				cancel();
			}
			public void add()
			{
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						// Adds the views back in the same order as addIn, so the close button
						// again draws above the banner.
						frameLayout.addView(adView);
						frameLayout.addView(closeButton);	
					}
				});
				
			}
		}
	}
}
