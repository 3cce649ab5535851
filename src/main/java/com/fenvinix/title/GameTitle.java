/*
 * Runs the title menu. The constructor loads the sprites, starts the looping title music and reads
 * saved progress if a record store exists. run() then repeats input handling and drawing at about
 * 33 ms per frame until sleeping is set. Left and right move a cursor through six entries. Fire
 * opens a two-choice confirmation panel, runs the volume or info screen inline, opens a store
 * search, leaves with MainControl.flow set to 5, or quits the process. Leaving closes the static
 * KeyCodePerformer.mp player.
 */
package com.fenvinix.title;

import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;

import com.fenvinix.miluegg.zhtw.normal.MainActivity;
import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

public class GameTitle {

	private NewSprite titleSpr;
	private NewSprite titleBackSpr;

	private Sprite[] buttonSpr;

	private Sprite menuBackSpr;
	private Sprite menuSpr;

	private Sprite askBackSpr;
	private Sprite askSpr;

	private Sprite[] askButtonSpr;

	/**
	 * Menu cursor, 0–5. It is also the frame index drawn from the six-frame menu strip.
	 */
	private byte select;
	/**
	 * Confirmation cursor: 0 leaves with MainControl.flow 4, 1 returns to the menu. It starts at
	 * 1.
	 */
	private byte playSelect = 1;

	/**
	 * Ends run() once true. It is checked only at the top of each loop pass.
	 */
	private boolean sleeping;
	private byte[] functionLv;
	private int totalMoney = 0;
	private byte totalLevelNum = 0;
	public boolean closeMenuBar = true;
	public boolean RMS_Exist = false;

	/**
	 * Holds GF_TITLE or GF_ASK. GF_ASK draws the confirmation panel over the menu and sends
	 * left/right/fire to playSelect instead of select.
	 */
	public short gameFlow = 0;
	public short GF_TITLE = 0;
	public short GF_ASK = 1;

	private int time;
	KeyCodePerformer kcp;
	Graphics g;
	private long fpsStartTime;
	private long frameDelay;
	private int inputDelay;
	private Canvas bufCanvas;

	public GameTitle(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		g.setClip(0, 0, kcp.getWidth(), kcp.getHeight());
		frameDelay = 33;
		inputDelay = 0;
		RMS_Exist = KeyCodePerformer.findRS();
		// Must run before readRMS because readToRMS fills functionLv, which is allocated here.
		dataload();
		if (RMS_Exist) {
			readRMS();
		}
		// With at least one saved level, the cursor starts on entry 1 instead of entry 0.
		if (totalLevelNum >= 1) {
			select = 1;
		}
		gameFlow = GF_TITLE;
	}

	private void dataload() {
		buttonSpr = new Sprite[2];
		askButtonSpr = new Sprite[2];
		functionLv = new byte[6];
		titleSpr = NewSprite.getNewSprite("34",
				"/file/newsprite/");
		titleSpr.setPosition(0, KeyCodePerformer.DEFAULT_HEIGHT
				- titleSpr.getHeight());
		titleSpr.setFrameSequenceData(0);

		titleBackSpr = NewSprite.getNewSprite("35",
				"/file/newsprite/");
		titleBackSpr.setFrameSequenceData(0);

		menuSpr = loadImageTool.loadSprite("/images/title/menu.png", 1, 6);
		menuBackSpr = loadImageTool.loadSprite("/images/title/frame.png");

		// Places the menu frame 25 px in from the right edge and bottom-aligned to the default
		// screen height.
		menuBackSpr.setPosition(KeyCodePerformer.DEFAULT_WIDTH
				- menuBackSpr.getWidth() - 25, KeyCodePerformer.DEFAULT_HEIGHT
				- menuBackSpr.getHeight());

		buttonSpr[0] = loadImageTool.loadSprite(
				"/images/title/button.png", 2, 1);
		buttonSpr[1] = loadImageTool.loadSprite(
				"/images/title/button.png", 2, 1);
		// A second copy of the same two-frame strip, mirrored, drawn on the right side of the menu
		// frame.
		buttonSpr[1].setTransform(Sprite.TRANS_MIRROR);

		askBackSpr = loadImageTool.loadSprite("/images/title/message_bar.png");
		// The message bar sits 10 px right of the menu frame's left edge and 25 px above its top.
		// The message image is then centred inside the bar.
		askBackSpr.setPosition(menuBackSpr.getX() + 10, menuBackSpr.getY()
				- askBackSpr.getHeight() - 25);
		askSpr = loadImageTool.loadSprite("/images/title/message.png");
		askSpr.setPosition(askBackSpr.getX()
				+ (askBackSpr.getWidth() - askSpr.getWidth()) / 2,
				askBackSpr.getY()
						+ (askBackSpr.getHeight() - askSpr.getHeight()) / 2);
		
		for(int i = 0; i < 2; i++){
			askButtonSpr[i] = loadImageTool.loadSprite("/images/store/button" + i + ".png", 3, 1);
		}

		// Replaces the static shared player, which MainActivity pauses and resumes along with the
		// activity.
		KeyCodePerformer.mp = new MusicPlayer(kcp.getContext(),
				R.raw.title);
		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.getVolume());
		KeyCodePerformer.mp.getPlayer().start();
		System.gc();
	}

	public void run() {
		while (!sleeping) {
			// While paused, passes skip input and drawing until MainActivity.onResume clears the
			// flag.
			if (KeyCodePerformer.isPause)
				continue;
			fpsStartTime = System.currentTimeMillis();
			bufCanvas = g.getCanvas();
			keyWork();
			gamePaint(g);
			long fpsEndTime = System.currentTimeMillis();
			frameDelay = (int) (fpsEndTime - fpsStartTime);

			// A frame that took 20 ms sleeps 13 ms to hold the 33 ms pace. A frame longer than 33
			// ms is followed at once by the next.
			if (frameDelay <= 33L) {
				try {
					Thread.sleep(33L - frameDelay);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	private void keyWork() {
		// Handles one key state per frame. Fire and 5 share handling, as do right/6 and left/4.
		switch (kcp.getKeyStates()) {
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:// fire / [5]
			if (gameFlow == GF_TITLE) {
				if (select == 0) {
					gameFlow = GF_ASK;
				} else if (select == 1) {
					// After this, the rest of the frame is still painted before run() sees
					// sleeping at the top of the loop.
					sleeping = true;
					exit();
					MainControl.flow = 5;
				} else if (select == 2) {
					sleeping = true;
					// Blocks here until the volume screen returns. Sleeping is then reset so the
					// title loop carries on.
					new VolumeSet(kcp, g, KeyCodePerformer.mp).run();
					sleeping = false;
				} else if (select == 3) {
					sleeping = true;
					new Info(kcp, g).run();
					sleeping = false;
				} else if (select == 4) {
					downloadGame();
				} else if (select == 5) {
					stop();
				}
			} else if (gameFlow == GF_ASK) {
				if (playSelect == 0) {
					sleeping = true;
					exit();
					MainControl.flow = 4;
				} else if (playSelect == 1) {
					gameFlow = GF_TITLE;
				}
			}
			break;
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_6:// right / [6]
			if (gameFlow == GF_TITLE) {
				// Wraps in both directions: right from 5 goes to 0, and left from 0 drops to -1
				// and resets to 5.
				select = (byte) (select + 1);
				if (select > 5)
					select = 0;
			} else if (gameFlow == GF_ASK) {
				// Only two choices exist, so each step toggles between 0 and 1.
				playSelect++;
				if (playSelect > 1) {
					playSelect = 0;
				}
			}
			break;
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.NUM_4:// left / [4]
			if (gameFlow == GF_TITLE) {
				select = (byte) (select - 1);
				if (select < 0)
					select = 5;
			} else if (gameFlow == GF_ASK) {
				playSelect--;
				if (playSelect < 0) {
					playSelect = 1;
				}
			}
			break;
		}
	}

	private void downloadGame() {
		try {
			Uri uri = Uri
					.parse("https://play.google.com/store/search?q=ExampleStudio&c=apps");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			MainActivity.activity.startActivity(intent);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Closes the music first, then terminates the whole process.
	 */
	private void stop() {
		exit();
		System.exit(0);
	}

	private void exit() {
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			// With the static reference set to null, MainActivity's resume and pause checks skip
			// the player.
			KeyCodePerformer.mp = null;
			System.gc();
		}
	}

	private void gamePaint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight(), bufCanvas);

		titleBackSpr.paint(g);
		titleSpr.paint(g);

		menuBackSpr.paint(g);
		// The menu strip is one row of six frames, so the frame shown tracks the cursor directly.
		menuSpr.setFrame(select);
		menuSpr.setPosition(menuBackSpr.getX() + 15, menuBackSpr.getY() + 3);
		menuSpr.paint(g);

		buttonSpr[0].setPosition(menuBackSpr.getX()
				- buttonSpr[0].getWidth() - 2, menuBackSpr.getY());
		buttonSpr[0].paint(g);
		
		buttonSpr[1].setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() + 2, menuBackSpr.getY());
		buttonSpr[1].paint(g);
		
		// Animations advance only when time is 0, 3, 6 and so on, roughly every 100 ms at the 33
		// ms pace.
		if (time % 3 == 0) {
			titleBackSpr.nextFrame();
			titleSpr.nextFrame();
			buttonSpr[0].nextFrame();
			buttonSpr[1].nextFrame();
		}
		
		if(gameFlow == GF_ASK){
			askBackSpr.paint(g);
			askSpr.paint(g);
			// The chosen button uses frame 1 and the other uses frame 0. Button 0 sits 14 px left
			// of the bar's left edge, and button 1 follows flush to its right, both just below the
			// bar.
			if(playSelect == 0){
				askButtonSpr[0].setFrame(1);
				askButtonSpr[0].setPosition(askBackSpr.getX() - 14, askBackSpr.getY() + askBackSpr.getHeight());
				askButtonSpr[0].paint(g);
				askButtonSpr[1].setFrame(0);
				askButtonSpr[1].setPosition(askButtonSpr[0].getX() + askButtonSpr[0].getWidth(), askBackSpr.getY() + askBackSpr.getHeight());
				askButtonSpr[1].paint(g);
			}else if(playSelect == 1){
				askButtonSpr[0].setFrame(0);
				askButtonSpr[0].setPosition(askBackSpr.getX() - 14, askBackSpr.getY() + askBackSpr.getHeight());
				askButtonSpr[0].paint(g);
				askButtonSpr[1].setFrame(1);
				askButtonSpr[1].setPosition(askButtonSpr[0].getX() + askButtonSpr[0].getWidth(), askBackSpr.getY() + askBackSpr.getHeight());
				askButtonSpr[1].paint(g);
			}
		}
		
		blockPaint();

		time++;
		kcp.flushGraphics();
	}

	public void readRMS() {
		RecordStore rs = null;
		System.gc();
		try {
			// Passing false means the store is not created. If it is missing, the exception is
			// swallowed, rs stays null and nothing is read.
			rs = RecordStore.openRecordStore("RMS", false);
		} catch (Exception e) {
		}

		if (rs != null)
			try {
				// Record 1 holds all saved progress.
				byte[] rmsData = rs.getRecord(1);
				readToRMS(rmsData);
				rs.closeRecordStore();
				System.gc();
			} catch (Exception ex) {
				System.err.println("Failed reading record!");
			}
	}

	/**
	 * Expects 12 bytes in order: level-count byte, money int, six function-level bytes and the
	 * closeMenuBar boolean. A shorter record raises an EOFException, which is caught below, and
	 * the fields read before it are kept.
	 */
	public void readToRMS(byte[] rec) {
		ByteArrayInputStream bis = new ByteArrayInputStream(rec);
		DataInputStream dis = new DataInputStream(bis);
		try {
			totalLevelNum = dis.readByte();
			totalMoney = dis.readInt();
			for (int i = 0; i < 6; i++) {
				functionLv[i] = dis.readByte();
			}
			closeMenuBar = dis.readBoolean();
			bis.close();
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty. It is called every frame after the panel is drawn and before flushGraphics.
	 */
	public void blockPaint() {}
}
