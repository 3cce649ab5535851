/*
 * Runs one cleaning-staff visit at a grid cell. A smoke sprite plays to its last frame, then the
 * waiter animates, with ticks advancing only while mt.moveOn is false. Every fifth tick it clears
 * the first active trash in either the floor or the bath trash list, then notes whether any trash
 * remains. When the waiter animation reaches its last frame this cleaner stops, and if trash was
 * seen, every idle cleaner in mt.addCleanerWaiterV is started.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class CleanerControl {

	// 청소 직원 변수
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;

	// 청소 직원 위치 변수
	private short X;
	private short Y;

	private boolean isOnClean; // 지금 청소하고 있는지 확인
	private int paintTime; // 화면에 그려지는 시간

	/**
	 * Once set, it stays true until setIsOnClean resets it.
	 */
	private boolean trashOn;

	long frameMoveDelay = 33;

	// 출력 데이타 넘버
	private int drawNum;

	// 기타 변수
	KeyCodePerformer kcp;
	MainTeach mt;

	public CleanerControl(KeyCodePerformer kcp, MainTeach mt, NewSprite waiterSpr, NewSprite smokeSpr, short X,
			short Y, int drawNum) {
		this.trashOn = false;
		this.kcp = kcp;
		this.mt = mt;
		this.waiterSpr = waiterSpr;
		this.smokeSpr = smokeSpr;
		this.X = X;
		this.Y = Y;
		this.drawNum = drawNum;
	}

	public void draw(Graphics g) {
		if (isOnClean) {
			if (smokeSpr.getFrame() == smokeSpr.getFrameCount() - 1) {
				waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + waiterSpr.getWidth() / 2 - 5,
						mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 2 - 5);
				waiterSpr.paint(g); // output waiterSpr
				if (!mt.moveOn) {
					waiterSpr.nextFrame(frameMoveDelay);
					paintTime++;
					// 5프레임마다 쓰레기 하나를 치운다
					if (paintTime % 5 == 0) {
						// Picks one list per turn; if the chosen list has no active trash, nothing
						// is cleared that turn, even when the other list has some.
						if (mt.randTime(2) == 0) {
							for (int i = 0; i < mt.addFloorTrashV.size(); i++) {
								FloorTrashControl ftc = (FloorTrashControl) (mt.addFloorTrashV.elementAt(i));
								if (ftc.getIsOnTrash()) {
									ftc.setIsOnTrash(false);
									break;
								}
							}
						} else {
							for (int i = 0; i < mt.addBathTrashV.size(); i++) {
								BathTrashControl btc = (BathTrashControl) (mt.addBathTrashV.elementAt(i));
								if (btc.getIsOnTrash()) {
									btc.setIsOnTrash(false);
									break;
								}
							}
						}
					}
					for (int i = 0; i < mt.addFloorTrashV.size(); i++) {
						FloorTrashControl ftc = (FloorTrashControl) (mt.addFloorTrashV.elementAt(i));
						if (ftc.getIsOnTrash()) {
							trashOn = true;
							break;
						}
					}
					for (int i = 0; i < mt.addBathTrashV.size(); i++) {
						BathTrashControl btc = (BathTrashControl) (mt.addBathTrashV.elementAt(i));
						if (btc.getIsOnTrash()) {
							trashOn = true;
							break;
						}
					}
					if(waiterSpr.getFrame() == waiterSpr.getFrameCount()-1) {
						if(trashOn) {
							// This cleaner is still marked as cleaning, so the loop skips it, and
							// the call below stops it.
							for(int i=0; i<mt.addCleanerWaiterV.size(); i++) {
								CleanerControl ccl = (CleanerControl)(mt.addCleanerWaiterV.elementAt(i));
								if(!ccl.getIsOnClean()) {
									ccl.setIsOnClean(true);
								}
							}
						}
						setIsOnClean(false);
					}
					return;
				}

			} else {
				smokeSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21, mt.mapY + (X + Y) * 10);
				smokeSpr.paint(g);
				if (!mt.moveOn) {
					smokeSpr.nextFrame(40);
				}
			}
		}
	}

	public boolean getIsOnClean() {
		return isOnClean;
	}

	/**
	 * Either value rewinds both sprites and clears the tick count and trash flag, so passing true
	 * starts a visit from the smoke phase.
	 */
	public void setIsOnClean(boolean isOnClean) {
		this.isOnClean = isOnClean;
		smokeSpr.setFrame(0);
		waiterSpr.setFrame(0);
		paintTime = 0;
		trashOn = false;
		System.gc();
	}

	public int getDrawNum() {
		return drawNum;
	}

}
