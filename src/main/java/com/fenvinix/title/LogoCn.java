/*
 * Fades the logo in on a white background, holds it, fades it out, then sets MainControl.flow to 3
 * for the title screen. run calls print and flushes about every 15 ms. print advances the fade
 * state and draws the sprite at the current alpha. State 3 calls stop, which ends the loop.
 */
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
	
	int alpha;
	int fadeState;
	int holdFrames;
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
		
		// fadeState: 0 fades in by 5 per frame up to 255, 1 holds, 2 fades out by 5, 3 stops.
		if(fadeState == 0){
			alpha += 5;
			// Frame 51 reaches exactly 255; frame 52 gives 260, which is clamped and starts the
			// hold.
			if(alpha > 0xff){
				alpha = 0xff;
				fadeState = 1;
			}
		}else if(fadeState == 1){
			holdFrames++;
		}else if(fadeState == 2){
			alpha -= 5;
			if(alpha < 0){
				alpha = 0;
				fadeState = 3;
			}
		}else if(fadeState == 3){
			stop();
		}
		
		// The hold ends once holdFrames reaches 11.
		if(holdFrames > 10 & fadeState==1){
			fadeState = 2;
		}

		g.setAlpha(alpha);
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
		MainControl.flow = 3;
		if(logo != null){
			logo = null;
		}
		System.gc();
	}
}
