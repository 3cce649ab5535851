/*
 * Shows the opening splash before play starts. The constructor checks for a saved record store,
 * loads the images, reads the save when gameNo is nonzero and one exists, starts looping
 * background music in the shared KeyCodePerformer.mp, and prepares an opening ChangFrame
 * transition. run() paints about every 33 ms while the game is not paused. gamePaint counts frames
 * in time, reveals two welcome images, and after 80 frames stops the music, ends the loop and sets
 * MainControl.flow from gameNo and the saved totalLevelNum.
 */
package com.fenvinix.game.useface;

import android.graphics.Canvas;

import com.fenvinix.game.ChangFrame;
import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

public class WelCome {
	/** 是否停止不動 */
	public boolean sleeping;
	KeyCodePerformer kcp;
	// 繪圖的變數宣告
	Graphics g;
	public long frameDelay;
	private int gameNo;
	private int inputDelay,time;
	long fpsStartTime;
	/**
	 * These public fields hold the values read from the save, and stay at their defaults when no
	 * save is read.
	 */
	public byte totalLevelNum = 0;
	public int totalMoney = 0;
	public byte[] functionLv;
	//Data Control
	public boolean closeMenuBar = true;
	public boolean RMS_Exist = false;
	public Sprite backgroundSpr;
	private Sprite welComeSpr,welCome2Spr;
	private NewSprite familySpr;
	ChangFrame cf;
	private Canvas bufCanvas;
	/**
	 * 程式初始圖像下載
	 * @param kcp
	 *            Canvas Panel控制
	 * @param g
	 *            圖像作畫者
	 * @param gameNo 
	 * 			  為0時不讀取存檔
	 */
	public WelCome(KeyCodePerformer kcp, Graphics g, int gameNo) {
		this.kcp = kcp;
		this.g = g;
		this.gameNo = gameNo;
		// 遊戲更新秒數與輸入要間隔幾秒
		frameDelay = 33;
		inputDelay = 0;
		// The store check runs before the save is read, and loadPic must run before readRMS
		// because it allocates functionLv, which readToRMS fills.
		RMS_Exist = KeyCodePerformer.findRS();
		// 圖像下載
		loadPic();
		if(gameNo != 0)
			if(RMS_Exist)
				readRMS();
		// The player is kept in a static field so other screens share it; exit() closes it and
		// clears the field.
		KeyCodePerformer.mp = new MusicPlayer(kcp.getContext(), R.raw.game);
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.getVolume());
		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.getPlayer().start();
		cf = new ChangFrame(KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT,20);
		cf.setOpenOrClose(true);
	}

	/**
	 * 圖像下載
	 */
	private void loadPic() {
		functionLv = new byte[6];
		familySpr = NewSprite.getNewSprite("waiter_s1", "/file/newsprite/");
		welComeSpr = loadImageTool.loadSprite("/images/game/welcome.png");
		welCome2Spr = loadImageTool.loadSprite("/images/game/welcome2.png");
		backgroundSpr = loadImageTool.loadSprite("/images/game/background.png");
		System.gc();
	}

	/**
	 * 遊戲程式的運行
	 */
	public void run() {
		while (!sleeping) {
			// While isPause is set the loop paints nothing and time does not advance, so the
			// splash timing pauses as well.
			if(!KeyCodePerformer.isPause){
				fpsStartTime = System.currentTimeMillis();
				bufCanvas = g.getCanvas();
				gamePaint(g);
	
				long fpsEndTime = System.currentTimeMillis();
				frameDelay = (int) (fpsEndTime - fpsStartTime);
				if (frameDelay <= 33) {
					try {
						Thread.sleep(33 - frameDelay);
					} catch (InterruptedException ex) {
					}
				}
			}
		}
	}

	/**
	 * 遊戲內容繪圖區 <br>
	 * 
	 * @param g Graphics 圖像作畫者
	 */
	private void gamePaint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
		backgroundSpr.paint(g);
		familySpr.paint(g);
		// At about 33 ms per frame, the first image appears after roughly 0.3 s, the second after
		// about 1 s, and the screen ends after about 2.7 s.
		if(time>10){
			welComeSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-welComeSpr.getWidth())/2, (KeyCodePerformer.DEFAULT_HEIGHT-welComeSpr.getHeight())/2+30);
			welComeSpr.paint(g);
		}
		if(time>30){
			welCome2Spr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-welCome2Spr.getWidth())/2, 30);
			welCome2Spr.paint(g);
		}
		// time is incremented after these checks, so this branch first runs on the 82nd frame;
		// gameNo 0 or a saved level of 0 gives flow 8, levels 2, 3 and 6 give 9, and every other
		// level gives 7.
		if(time>80){
			exit();
			sleeping = true;
			// 依存檔進度決定下一個畫面
			if(gameNo == 0)
				MainControl.flow = 8;
			else{
				if(totalLevelNum == 0)
					MainControl.flow = 8;
				else if(totalLevelNum==2 || totalLevelNum==3 || totalLevelNum==6)
					MainControl.flow = 9;
				else
					MainControl.flow = 7;
			}
			System.gc();
		}
		// The transition is painted after the scene so it covers it.
		cf.openPaint(g);
		blockPaint();
		time++;
		kcp.flushGraphics();
	}

	public void blockPaint() {
	}

	/**
	 * The store is opened without creating it, so a missing store leaves rs null and nothing is
	 * read; only record 1 is used.
	 */
	public void readRMS() {
		RecordStore rs = null;
		System.gc();
		try {
			rs = RecordStore.openRecordStore("RMS", false);
		} catch (Exception e) {
		}
		if (rs != null) {
			try {
				byte[] rmsData = rs.getRecord(1);
				readToRMS(rmsData);
				rs.closeRecordStore();
				System.gc();
			} catch (Exception e) {
				System.err.println("Failed reading record!");
			}
		}
	}
	
	/**
	 * Fields are read in a fixed order (a byte level, an int money value, six bytes of functionLv,
	 * a boolean menu-bar flag), which must match how the record was written. A short record throws
	 * IOException part-way, leaving earlier fields updated and later ones unchanged.
	 */
	public void readToRMS(byte[] rec)
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(rec);
		DataInputStream dis = new DataInputStream(bis);
		 
		try {
				totalLevelNum = dis.readByte();
				totalMoney = dis.readInt();
				for(int i=0 ; i<6 ; i++)
					functionLv[i] = dis.readByte();
				closeMenuBar = dis.readBoolean();
				
				bis.close();
				dis.close();
		}catch (IOException e1) { e1.printStackTrace(); }		
	}
	
	/**
	 * The null check makes repeated calls harmless once the player has been closed and cleared.
	 */
	private void exit(){
		if(KeyCodePerformer.mp != null){
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
			System.gc();
		}
	}
}
