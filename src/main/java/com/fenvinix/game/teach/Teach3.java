/*
 * Runs one blocking tutorial scene that walks the player through a steam-room service, drawing
 * with the sprites, customer lists and helpers held by the shared MainTeach object. run loops at
 * about 33 ms per frame, and each frame reads keys in keyWork before drawing in paint, which also
 * advances the scene's frame counters. gameFlow moves through five steps: some advance on the
 * confirm key in fireKeyAction, and step three advances by itself in paint once the steam worker
 * is idle. The loop ends when the closing animation of step five finishes, which sets MainTeach's
 * flow to its exit state and stops run.
 */
package com.fenvinix.game.teach;

import android.graphics.Canvas;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;

public class Teach3 {
	KeyCodePerformer kcp;
	Graphics g;
	MainTeach mt;

	/**
	 * Time in milliseconds that the last frame took to run, used to work out how long to sleep.
	 */
	private long frameDelay;
	private int inputDelay;
	private boolean sleeping;

	/**
	 * Frame step passed to every nextFrame call in this scene.
	 */
	long frameMoveDelay = 33;

	/**
	 * Current tutorial step, compared against GF_STEAM_STEP1 to GF_STEAM_STEP5, which hold 0 to 4.
	 */
	public short gameFlow = 0;
	public short GF_STEAM_STEP1 = 0;
	public short GF_STEAM_STEP2 = 1;
	public short GF_STEAM_STEP3 = 2;
	public short GF_STEAM_STEP4 = 3;
	public short GF_STEAM_STEP5 = 4;
	
	private Canvas bufCanvas;//画布
	private long fpsStartTime;
	/**
	 * Counts frames during which a message box has been drawn; keyWork accepts a confirm only
	 * after it passes 5 and resets it to 0, so consecutive presses need at least 6 painted frames
	 * between them.
	 */
	private int teachTime;
	/**
	 * In step one, counts frames during which every waiting chair is occupied; the message appears
	 * once it passes 33.
	 */
	private int waitTime;
	/**
	 * Reused counter: in step one it paces customer arrivals, and in step three it counts
	 * idle-worker frames.
	 */
	private int tempTime;
	
	/**
	 * 构造方法
	 */
	public Teach3(KeyCodePerformer kcp, Graphics g,MainTeach mt) {
		this.kcp = kcp;
		this.g = g;
		this.mt = mt;
		frameDelay = 33;
		inputDelay = 0;
		loadPic();
	}
	
	/**
	 * Starts with message image index 0.
	 */
	private void loadPic() {
		newMessageSpr(0);
	}
	
	/**
	 * Drops MainTeach's current message sprite, loads teach3_<teachNum>.png in its place and
	 * requests a collection, so one message image is held at a time; for example, 2 loads
	 * teach3_2.png.
	 */
	private void newMessageSpr( int teachNum){
		if(mt.messageSpr != null){
			mt.messageSpr = null;
		}
		if (mt.messageSpr == null) {
			mt.messageSpr = loadImageTool.loadSprite("/images/teach/teach3_" + teachNum + ".png");
		}
		System.gc();
	}

	public void run() {
		// Repeats until paint sets sleeping in step five; keys are read before painting, so a
		// press shows up in the same frame.
		while (!sleeping) {
			fpsStartTime = System.currentTimeMillis();
			// Canvas is fetched each frame because gamePaint's fillRect draws into it.
			bufCanvas = g.getCanvas();
			keyWork();
			gamePaint(g);
			long fpsEndTime = System.currentTimeMillis();
			// Pads each frame to 33 ms: with 12 ms of work the thread sleeps 21 ms, and a frame
			// longer than 33 ms is followed at once with no sleep.
			frameDelay = (int) (fpsEndTime - fpsStartTime);
			//修改fps
			if (frameDelay <= 33) {
				try {
					Thread.sleep(33 - frameDelay);
				} catch (InterruptedException e) {
				}
			}

		}
	}
	
	private void keyWork() {
		// Fire and the 5 key both act as confirm; any other key state is ignored.
		switch (kcp.getKeyStates()) {
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			if (teachTime > 5) {
				fireKeyAction();
				teachTime = 0;
			}
			break;
		}
	}
	
	/**
	 * 按下确定键后的动作
	 */
	private void fireKeyAction() {
		// Step one accepts the press only after its message has appeared (waitTime over 33), and
		// clears tempTime because step three counts with it again.
		if (gameFlow == GF_STEAM_STEP1) {
			if (waitTime > 33) {
				newMessageSpr(1);
				gameFlow = GF_STEAM_STEP2;
				waitTime = 0;
				tempTime = 0;
			}
		} else if (gameFlow == GF_STEAM_STEP2) {
			// Only when worker 0 is neither walking nor steaming and steam seat 0 is occupied, the
			// customer whose drawNum matches the seat's wait chair number is taken off steam and
			// the worker is set moving; step three follows whether or not this happened.
			SteamControl scl = (SteamControl) mt.addSpaWaiterV.elementAt(0);
			if (!scl.getIsOnWaiterMove() && !scl.getIsOnSteam()) {
				SteamSeat sst = (SteamSeat) mt.addSteamSeatV.elementAt(0);
				if (sst.getIsOnSpa()) {
					for (int i = 0; i < mt.addCustomerV.size(); i++) {
						CustomerControl cc = (CustomerControl) mt.addCustomerV
								.elementAt(i);
						if (cc.getDrawNum() == sst.getWaitChairNum()) {
							scl.setIsOnWaiterMove(true);
							cc.setCustomerSteamOff();
						}
					}
				}
			}
			gameFlow = GF_STEAM_STEP3;
		} else if (gameFlow == GF_STEAM_STEP4) {
			if (mt.messageSpr != null) {
				mt.messageSpr = null;
			}
			if (mt.messageSpr == null) {
				mt.messageSpr = loadImageTool
						.loadSprite("/images/teach/teach2_3.png");
			}
			gameFlow = GF_STEAM_STEP5;
		} else if (gameFlow == GF_STEAM_STEP5){
			// The isClose guard starts the closing once, so repeated presses do not restart it;
			// paint watches the same flag.
			if (!mt.isClose) {
				mt.isClose = true;
				mt.cf.setOpenOrClose(false);
			}
		}
	}

	private void gamePaint(Graphics g) {
		// Clears the whole screen to black before the scene is drawn.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH,
				KeyCodePerformer.DEFAULT_HEIGHT, bufCanvas);
		paint();
		kcp.flushGraphics();
	}
	
	/**
	 * 引导3绘制方法
	 */
	public void paint(){
		// Layers shared by every step: floor, room smoke placed 173 px right of the background,
		// and the open steam-room image only while the worker is idle.
		mt.floorPaint();
		mt.room_smokeSpr.setPosition(mt.backgroundSpr.getX() + 173, mt.backgroundSpr.getY());
		mt.room_smokeSpr.paint(g);
		mt.room_smokeSpr.nextFrame(frameMoveDelay);
		SteamControl scl = (SteamControl) mt.addSpaWaiterV.elementAt(0);
		if (!scl.getIsOnSteam() && !scl.getIsOnWaiterMove()) {
			mt.steamopenSpr.setPosition(mt.backgroundSpr.getX() + 170, mt.backgroundSpr.getY() + 33);
			mt.steamopenSpr.paint(g);
		}
		 
		if (gameFlow == GF_STEAM_STEP1) {
			mt.mainPaint();
			// Ends true as soon as one chair is empty; it stays false if all chairs are occupied
			// or the list is empty.
			boolean waitSeatFreeOn = false;
			for (int j = 0; j < mt.addWaitChairSetV.size(); j++) {
				WaitChairSeat wcs = (WaitChairSeat) mt.addWaitChairSetV
						.elementAt(j);
				if (!wcs.getIsOnChair()) {
					waitSeatFreeOn = true;
					break;
				} else {
					waitSeatFreeOn = false;
				}
			}
			// With all chairs full, the arrow is shown and waitTime counts; after 34 such frames
			// (about 1.1 s at 33 ms) the box with title, button and message is drawn, and
			// teachTime starts counting toward the key gate.
			if (!waitSeatFreeOn) {
				waitTime ++;
				mt.arrowSpr.setPosition(mt.mapX + 40, mt.mapY - 5);
				mt.arrowSpr.paint(g);
				mt.arrowSpr.nextFrame(frameMoveDelay);
			}
			if (waitTime > 33) {
				mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr
						.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.messageBackSpr
						.getHeight()) / 2 - 10);
				mt.messageBackSpr.paint(g);
				mt.titleSpr.setPosition(mt.messageBackSpr.getX()
						+ (mt.messageBackSpr.getWidth() - mt.titleSpr.getWidth()) / 2,
						mt.messageBackSpr.getY() - mt.titleSpr.getHeight() / 2);
				mt.titleSpr.paint(g);
				mt.buttonSpr[2].setFrame(1);
				mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2,
						mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 6);
				mt.buttonSpr[2].paint(g);
				mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2,
						mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2 + 6);
				mt.messageSpr.paint(g);
				teachTime ++;
			}
			// While any chair is free, a customer is added on every fifth frame (tempTime 0, 5,
			// 10…) until the chairs fill.
			if (waitSeatFreeOn) {
				if (tempTime % 5 == 0) {
					mt.addCustomer();
				}
				tempTime ++;
			}
			// Return skips the remaining step branches for this frame.
			return;
		}  else if (gameFlow == GF_STEAM_STEP2) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.arrowSpr.setPosition(mt.mapX + 40, mt.mapY - 5);
			mt.arrowSpr.paint(g);
			mt.arrowSpr.nextFrame(frameMoveDelay);
			// Box is centred vertically in the space left above the function bar and arrow; the
			// button sits 10 px above the box bottom, and the message is centred between the box
			// top and the button.
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr
					.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr
					.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr
					.getHeight()) / 2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()
					+ (mt.messageBackSpr.getWidth() - mt.titleSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() - mt.titleSpr.getHeight() / 2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2,
					mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
			mt.messageSpr.paint(g);

			// 画指示
			mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 30
					+ (mt.arrowSpr.getWidth() + 5) * 4, mt.function_backSpr
					.getY() - mt.arrowSpr.getHeight());
			mt.arrowSpr.paint(g);

			// 画服务
			mt.selectSpr[4].setPosition(mt.function_backSpr.getX() + 13 + 116,
					mt.function_backSpr.getY() + 28);
			mt.selectSpr[4].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 8 + 120,
					mt.function_backSpr.getY() + 25);
			mt.frameSpr[0].paint(g);
			teachTime++;
		} else if (gameFlow == GF_STEAM_STEP3) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.selectSpr[4].setPosition(mt.function_backSpr.getX() + 13 + 116, mt.function_backSpr.getY() + 28);
			mt.selectSpr[4].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 8 + 120, mt.function_backSpr.getY() + 25);
			mt.frameSpr[0].paint(g);
			mt.frameSpr[0].nextFrame(frameMoveDelay);
			// tempTime counts only frames where the worker is idle and is not reset while the
			// worker is busy; after 34 such frames, message 2 loads and step four begins.
			if (!scl.getIsOnWaiterMove() && !scl.getIsOnSteam()) {
				tempTime ++;
				if (tempTime > 33) {
					newMessageSpr(2);
					gameFlow = GF_STEAM_STEP4;
					tempTime = 0;
				}
			}
		} else if (gameFlow == GF_STEAM_STEP4) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr
					.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr
					.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr
					.getHeight()) / 2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()
					+ (mt.messageBackSpr.getWidth() - mt.titleSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() - mt.titleSpr.getHeight() / 2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2,
					mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
			mt.messageSpr.paint(g);
			// 画服务
			mt.selectSpr[4].setPosition(mt.function_backSpr.getX() + 13 + 116, mt.function_backSpr.getY() + 28);
			mt.selectSpr[4].paint(g);
			teachTime++;
		} else if (gameFlow == GF_STEAM_STEP5){
			// Step five skips mainPaint and draws only the function bar, the message box and the
			// service icon under the closing effect.
			mt.functionBackPaint();
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr
					.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr
					.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr
					.getHeight()) / 2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()
					+ (mt.messageBackSpr.getWidth() - mt.titleSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() - mt.titleSpr.getHeight() / 2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2,
					mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2,
					mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
			mt.messageSpr.paint(g);
			// 画服务
			mt.selectSpr[4].setPosition(mt.function_backSpr.getX() + 13 + 116, mt.function_backSpr.getY() + 28);
			mt.selectSpr[4].paint(g);
			teachTime++;
			if (mt.isClose) {
				// closePaint returning true marks the end of the closing animation; the exit flow
				// is then set, and sleeping ends run's loop after this frame.
				if (mt.cf.closePaint(g)) {
					mt.gameFlow = mt.GF_EXIT;
					sleeping = true;
					System.gc();
				}
			}
		}
	}
	
}
