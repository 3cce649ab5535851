/*
 * Plays a scrolling credits screen over a gradient background. The constructor draws the gradient
 * once into an off-screen image from the configured colours. run then loops at about 30 frames per
 * second until the text has scrolled away or a key is pressed. Each pass checks the end condition
 * in data(), polls keys in keyWork(), and paints in gamePaint(). gamePaint redraws the gradient,
 * draws the link, version and staff rows offset by members_hight, and raises that offset by one
 * pixel. The row numbering in gamePaint and the end test in data() must change together.
 */
package com.fenvinix.title;

import android.graphics.Canvas;

import com.fenvinix.miluegg.zhtw.normal.MainActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Info {
	
	KeyCodePerformer kcp;
	Graphics g;
	/**
	 * 系統時間
	 */
	private long fpsStartTime;
	/**
	 * 緩衝畫布及燈光效果
	 */
	private Image membersBackground;
	private Canvas bufCanvas;
	/**
	 * Set by data() or keyWork() to end run's loop.
	 */
	private boolean sleeping;
	private long frameDelay;
	private int inputDelay;
	
	/**
	 * Scroll offset in pixels, subtracted from every row's y. It starts at half the height, so row
	 * 0 first appears mid-screen (y = 320 - 160 = 160 for a 320-pixel height).
	 */
	private short members_hight;
	
	public Info(KeyCodePerformer keycode,Graphics g) {
		this.kcp = keycode;
		this.g = g;
		frameDelay = 33;
		inputDelay = 0;
		dataload();
		members_hight = (short) (kcp.DEFAULT_HEIGHT/2);
	}
	/**
	 * 讀取藝術效果：待機光暈
	 */
	private void dataload(){
		membersBackground = Image.createImage(kcp.DEFAULT_WIDTH, kcp.DEFAULT_HEIGHT);
		
		Graphics bufG = membersBackground.getGraphics();
		
		// Band a's colour moves linearly from the mup* colour at the top to the mdown* colour at
		// the bottom. With H = 320 there are 33 bands (a = 0..32), and band 16 gets red 162 -
		// 133*16/32 = 96. DEFAULT_HEIGHT must be at least 10 so the divisor H/10 is not zero.
		for(int a =0; a <= kcp.DEFAULT_HEIGHT/10; a++){
			//每 10 像素高畫一條漸層色帶
			bufG.setColor(
					(kcp.mupr-(kcp.mupr-kcp.mdownr)*a/(kcp.DEFAULT_HEIGHT/10)),
					(kcp.mupg-(kcp.mupg-kcp.mdowng)*a/(kcp.DEFAULT_HEIGHT/10)),
					(kcp.mupb-(kcp.mupb-kcp.mdownb)*a/(kcp.DEFAULT_HEIGHT/10)));
			bufG.fillRect(0, a*10, kcp.DEFAULT_WIDTH, 10,bufG.getCanvas());
		}
	}
	
	public void run(){
		while(!sleeping){
			// No frame work or key polling happens while KeyCodePerformer.isPause is set.
			if(!KeyCodePerformer.isPause){
				fpsStartTime = System.currentTimeMillis();
				bufCanvas = g.getCanvas();
				data();
				keyWork();
				gamePaint(g);
				//開始fps控制///////////////////////////////////////
				long fpsEndTime = System.currentTimeMillis();
				/** 計算每一次循環的花費時間 */
				frameDelay = (int) (fpsEndTime - fpsStartTime);
				/** 取得1秒除以fps的結果,為每桢畫面的間隔時間 */
				if(frameDelay <= 33){
					// Sleeps off the rest of a 33 ms frame; a frame that took longer skips the
					// sleep.
					try{
						Thread.sleep(33 - frameDelay);
					}catch(InterruptedException ie){}
				}
			}
		}
	}

	private void data() {
		// Ends when y = H + rows*fontHeight - members_hight drops to 0 or below, i.e. when every
		// row, the staff rows three rows lower included, has scrolled past the top.
		if((kcp.DEFAULT_HEIGHT + (kcp.linkArr.length + kcp.staffArr.length + 3)*g.getFont().getHeight() - members_hight)<=0){
			sleeping = true;
		}
	}
	/**
	 * 鍵盤事件
	 */
	private void keyWork(){
		// Every listed key falls through to the one assignment and ends the screen. A 0 from
		// getKeyStates, meaning no key is pending, matches no case and is ignored.
		switch(kcp.getKeyStates()){
		case KeyCodePerformer.LEFT_SOFT:
		case KeyCodePerformer.RIGHT_SOFT:
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_OTHER:
			
		case KeyCodePerformer.DOWN_PRESSED:
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.UP_PRESSED:
			
		case KeyCodePerformer.NUM_0:
		case KeyCodePerformer.NUM_1:
		case KeyCodePerformer.NUM_2:
		case KeyCodePerformer.NUM_3:
		case KeyCodePerformer.NUM_4:
		case KeyCodePerformer.NUM_5:
		case KeyCodePerformer.NUM_6:
		case KeyCodePerformer.NUM_7:
		case KeyCodePerformer.NUM_8:
		case KeyCodePerformer.NUM_9:
		case KeyCodePerformer.NUM_STAR:
			sleeping = true;
			break;
		}
	}
	/**
	 * 繪圖
	 */
	private void gamePaint(Graphics g){
		//清除HDC
		g.setColor(0, 0, 0);
		
		g.fillRect(0, 0, kcp.DEFAULT_WIDTH, kcp.DEFAULT_HEIGHT,bufCanvas);
		
		//繪製藝術背景
		g.drawImage(membersBackground, 0, 0, Graphics.LEFT | Graphics.TOP);

		g.setColor(0xff, 0xff, 0xff);
		
		
		// Row a is drawn at y = H + fontHeight*a - members_hight, but only while -10 < y < H.
		// At most the first two linkArr entries; the default list has only one.
		for(int a=0;a<2 && a<kcp.linkArr.length;a++){
			if((kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*a - members_hight) > -10 && (kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*a - members_hight) < kcp.DEFAULT_HEIGHT)
			g.drawString(kcp.linkArr[a], kcp.DEFAULT_WIDTH/2, kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*a - members_hight, Graphics.HCENTER | Graphics.TOP);
		}
		
		// Row 2 always holds the version name read from MainActivity.pi.
		if((kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*2 - members_hight) > -10 && (kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*2 - members_hight) < kcp.DEFAULT_HEIGHT)
		g.drawString("vn："+MainActivity.pi.versionName, kcp.DEFAULT_WIDTH/2, kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*2 - members_hight, Graphics.HCENTER | Graphics.TOP);
		
		
		// Entries from index 3 on are drawn one row lower (row a + 1), below the version row.
		for(int a=3;a<kcp.linkArr.length;a++){
			if((kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(a+1) - members_hight) > -10 
					&& (kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(a+1) - members_hight) < kcp.DEFAULT_HEIGHT)
			g.drawString(kcp.linkArr[a], kcp.DEFAULT_WIDTH/2, kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(a+1) - members_hight, Graphics.HCENTER | Graphics.TOP);
		}
		
		// Staff entry a sits at row linkArr.length + 3 + a, the same offset data() uses. With H =
		// 320, font height 20 and one link, staffArr[0] has y = 400 - members_hight and is drawn
		// while members_hight is 81 to 409.
		for(int a=0;a<kcp.staffArr.length;a++){
			if((kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(kcp.linkArr.length+a+3) - members_hight) > -10 
					&& (kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(kcp.linkArr.length+a+3) - members_hight) < kcp.DEFAULT_HEIGHT)
			g.drawString(kcp.staffArr[a], kcp.DEFAULT_WIDTH/2, kcp.DEFAULT_HEIGHT + g.getFont().getHeight()*(kcp.linkArr.length+a+3) - members_hight, Graphics.HCENTER | Graphics.TOP);
		}
		
		// One pixel of scroll per frame, about 30 pixels per second at the target rate.
		members_hight++;
		
		kcp.flushGraphics();
	}
}
