/*
 * Runs the screen sequence on its own thread. Each pass fetches the canvas graphics, scales the
 * 240x320 layout to MainActivity's screen size, and lets MainFlow build and run the screen chosen
 * by the static flow. A screen's run blocks until it ends, and screens such as LogoCn set flow
 * before returning. The loop then starts the next screen with a fresh object, so screen state
 * resets on each visit. flow starts at 0 unless skipLogo jumps to the title.
 */
package com.fenvinix.title;

import com.fenvinix.game.MainGame;
import com.fenvinix.game.teach.MainTeach;
import com.fenvinix.game.useface.Store;
import com.fenvinix.game.useface.WelCome;
import com.fenvinix.miluegg.zhtw.normal.MainActivity;

import javax.microedition.lcdui.Graphics;

public class MainControl implements Runnable {
	public static int flow;//流程 0:音樂設定 1:畫logo 3:標題畫面 4,5:歡迎畫面 6,7:遊戲畫面 8,9:教學 10:商店
	public static String errorMsg;
	public static boolean wavMode = false;
	public static boolean bonusOn = false;
	private boolean sleeping;
	private long frameDelay;
	private int inputDelay;
	KeyCodePerformer kcp;
	Graphics g;

	public MainControl(KeyCodePerformer keycode) {
		kcp = keycode;

		if(kcp.skipLogo){
			flow = 3;
			// Also sets volume to 2, which getVolume maps to 0.0f.
			KeyCodePerformer.volume=2;
		}
	}

	public void start() {
		sleeping = false;
		new Thread(this).start();
	}

	@Override
	public void run() {
		while (!sleeping) {
			g = kcp.getGraphics();
			g.setRate(1, 240, 320, MainActivity.ScrennWidth,
					MainActivity.ScreenHeight);
			kcp.setAntiAlias(true);
			MainFlow();
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException ie) {
			}
		}
	}

	/**
	 * 主流程
	 */
	public void MainFlow() {
		switch (flow) {
		case 0:
			new MusicSet(kcp, g).run();
			break;
		case 1:
			new LogoCn(kcp, g).run();
			break;
		case 3:
			new GameTitle(kcp, g).run();
			break;
		case 4:
			new WelCome(kcp, g,0).run();
			break;
		case 5:
			new WelCome(kcp, g,1).run();
			break;
		case 6:
			new MainGame(kcp,g,0).run();
			break;
		case 7:
			new MainGame(kcp,g,1).run();
			break;
		case 8:
			new MainTeach(kcp,g,0).run();
			break;
		case 9:
			new MainTeach(kcp,g,1).run();
			break;
		case 10:
			new Store(kcp,g).run();
			break;
		}
		System.gc();
	}
}
