package com.fenvinix.title;

import android.graphics.Canvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class LogoCn{
	
	KeyCodePerformer kcp;
	Graphics g;
	private Canvas bufCanvas;
	boolean sleeping;
	
	private Sprite logo;
	
	int tt;
	int golf;
	int stopSec;
	private int nextGameFlow;
	
	public LogoCn(KeyCodePerformer keycode , Graphics gg) {
		kcp = keycode;
		g = gg;
		init();
	}
	
	public void init() {
		try {
			logo = new Sprite(Image.createImage("/images/logo.png"));
			logo.setPosition((240-logo.getWidth())/2, (320-logo.getHeight())/2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void print() {
		bufCanvas = g.getCanvas();
		g.setColor(0xff, 0xff, 0xff);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight(),bufCanvas);
		
		// golf states: 0 fades in by 5 per frame up to 255, 1 holds, 2 fades out by 5, 3 stops.
		if(golf == 0){
			tt += 5;
			if(tt > 0xff){
				tt = 0xff;
				golf = 1;
			}
		}else if(golf == 1){
			stopSec++;
		}else if(golf == 2){
			tt -= 5;
			if(tt < 0){
				tt = 0;
				golf = 3;
			}
		}else if(golf == 3){
			stop();
		}
		
		// The logo is held for 11 frames before the fade-out starts.
		if(stopSec > 10 & golf==1){
			golf = 2;
		}

		g.setAlpha(tt);
		if (logo != null) {
			logo.paint(g);
		}
	}
	
	public void run() {
		while (!sleeping) {
			try {
				print();
				kcp.flushGraphics();
				Thread.sleep(15);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void stop(){
		sleeping = true;
		// Next screen is the title, the same as after Logo.
		MainControl.flow = 3;
		if(logo != null){
			logo = null;
		}
		System.gc();
	}
}
