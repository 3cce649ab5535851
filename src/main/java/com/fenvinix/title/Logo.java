/*
 * Shows the splash logo while its music plays, fading it in from white, then hands over to the
 * title screen. dataload loads and centres the sprite and starts the logo track only when no
 * player exists yet. gamePaint plays the whole fade in one call and sets sleeping, so run's loop
 * ends after one painted pass. stop then releases the player and sets MainControl.flow to 3.
 */
package com.fenvinix.title;

import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Logo{

	private boolean sleeping;
	private Sprite auerlogo;
	private long frameDelay;
	private byte delay;

	byte frame = 30;
	
	KeyCodePerformer kcp;
	Graphics g;
	public Logo(KeyCodePerformer keycode, Graphics gg) {
		kcp = keycode;
		g = gg;
		frameDelay = 33;
		dataload();
		intset();
	}
	
	private void dataload(){
		try {
			auerlogo = loadImageTool.loadSprite("/images/logo.png");
			auerlogo.setPosition((240-auerlogo.getWidth())/2, (320-auerlogo.getHeight())/2);
			System.gc();
		} catch (Exception e) {
			System.err.println("Failed loading images!");
		}
		if(kcp.mp == null){
			kcp.mp = new MusicPlayer(kcp.getContext(),R.raw.logo);
			kcp.mp.setVolume(kcp.getVolume());
			kcp.mp.getPlayer().start();
		}
	}
	
	//數據初始化
	private void intset(){
	}
	
	public void run() {
		while (!sleeping) {
			if(!kcp.isPause){
				gamePaint(g);
				try {
					Thread.sleep(frameDelay);
				} catch (InterruptedException ie) {
				}
			}
		}
	}

	private void gamePaint(Graphics g) {
		int alph = 0xffffffff;
		int[] rgb = new int[kcp.DEFAULT_WIDTH];
		
		for (int i = 0 ; i < frame; i++) {
			auerlogo.paint(g);
			
			if (rgb[0] != alph) {
				for (int o = rgb.length - 1; o >= 0; o--) {
					rgb[o] = alph;
				}
			}
			// Covers the clip area row by row with white at the current alpha, over the freshly
			// painted logo.
			for (int o = 0; o < g.getClipHeight(); o++) {
				g.drawRGB(rgb, 0, rgb.length, 0, o, g.getClipWidth(), 1, true);
			}
			
			
			kcp.flushGraphics();

			try {
				Thread.sleep(30);
			} catch (InterruptedException ie) {
			}
			// Lowers the overlay's alpha byte by 255/30 = 8 each step: 0xFF, 0xF7, 0xEF, and so
			// on, down to 23 on the 30th frame. The sign bits from the right shift drop out,
			// because the left shift keeps only the low byte.
			alph = ((alph>>24) - 255 / frame) << 24 | 0xffffff;
		}
		
		sleeping = true;
		try {
			Thread.sleep(500);
		} catch (InterruptedException ie) {
		}
		stop();
	}
	
	private void stop(){
		if(kcp.mp != null){
			kcp.mp.closePlayer();
			kcp.mp = null;
			System.gc();
		}
		//關閉執行緒
		sleeping = true;
		MainControl.flow = 3;
		System.gc();
	}
}
