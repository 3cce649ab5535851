/*
 * Runs one service visit at a grid cell across repeated draw calls. A smoke sprite plays to its
 * last frame, then the waiter sprite is shown, and a tick counter advances only while mg.moveOn is
 * false. On the first waiter tick, each occupied wait-chair seat without paper has its matching
 * customers' wait time and heart set from the IntData.service row for mg.functionLv[2]. After 66
 * ticks the service ends and useTime starts counting idle ticks until clearIsOnPaint resets it.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.builds.WaitChairSeat;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class ServiceControl {
	
	// 서비스 변수
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	
	// 서비스 위치 변수
	private short X; 
	private short Y;
	
	private boolean isOnService; // 지금 서비스하고 있는지
	private int paintTime; // 화면에 그려지는 시간
	private int useTime = -1; // 이용시간
	
	private boolean isOnPaint; // 지금 연기가 남아 있는지 확인
	
	long frameMoveDelay = 33;
	
	// 출력데이타 넘버
	private int drawNum;
	
	// 기타 변수
	KeyCodePerformer kcp;
	MainGame mg;
	
	public ServiceControl(KeyCodePerformer kcp, MainGame mg, NewSprite waiterSpr, NewSprite smokeSpr, 
			               short X, short Y, int drawNum) {
		this.kcp = kcp;
		this.mg = mg;
		this.waiterSpr = waiterSpr;
		this.smokeSpr = smokeSpr;
		this.X = X;
		this.Y = Y;
		this.drawNum = drawNum;
	}
	
	public void draw(Graphics g) {
		if(isOnService) {
			// The waiter appears only once the smoke reaches its final frame; setIsOnService
			// rewinds both sprites, so each new service starts with smoke.
			if(smokeSpr.getFrame() == smokeSpr.getFrameCount()-1) {
				// Cell to screen: X=2, Y=1 gives x = mapX - 42 + 42 plus half the waiter width
				// minus 5, and y = mapY + 30 minus half its height minus 5.
				waiterSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21 + waiterSpr.getWidth() / 2 - 5, 
						mg.mapY + (X+Y)*10 - waiterSpr.getHeight() / 2 - 5);
				waiterSpr.paint(g); // output waiterSpr
				if(!mg.moveOn) {
					waiterSpr.nextFrameToEnd(frameMoveDelay);
				}
				
				if(!mg.moveOn) {
					paintTime++;
					if(paintTime >= 66) {
						setIsOnService(false);
						useTime = 0;
					}
					if(paintTime == 1) {
						for(int i=0; i<mg.addWaitChairSetV.size(); i++) {
							WaitChairSeat wcs = (WaitChairSeat)(mg.addWaitChairSetV.elementAt(i));
							// Setting the paper flag below means each seat is served once, until
							// other code clears that flag.
							if(wcs.getIsOnChair()&&!wcs.getIsOnPaper()) {
								for(int j=0; j<mg.addCustomerV.size(); j++) {
									CustomerControl cc = (CustomerControl)(mg.addCustomerV.elementAt(j));
									if(cc.getDrawNum()==wcs.getDrawNum()) {
										cc.setWaitCountTime(IntData.service[mg.functionLv[2]][0]);
										cc.setHeart(IntData.service[mg.functionLv[2]][3]);
									}
								}
								wcs.setIsOnPaper(true);
							}
						}
					}
					return;
				}
				
			} else {
				smokeSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21, mg.mapY + (X+Y)*10);
				smokeSpr.paint(g); // output smokeSpr
				if(!mg.moveOn) {
					smokeSpr.nextFrame(40);
				}
				// Stays true after the smoke ends, until clearIsOnPaint resets it.
				isOnPaint = true;
			}
		} else {
			// This is -1 until a service ends, and again after clearIsOnPaint. Otherwise it counts
			// idle ticks since the last service.
			if(!mg.moveOn && useTime != -1) {
				useTime++;
			}
		}
	}
	
	public boolean getIsOnService() { return isOnService; }
	public boolean getIsOnPaint() { return isOnPaint; }
	public void clearIsOnPaint() { 
		isOnPaint = false;
		useTime = -1;
	}
	public void setIsOnService(boolean isOnService) { 
		this.isOnService = isOnService;
		smokeSpr.setFrame(0);
		waiterSpr.setFrame(0);
		paintTime=0;
		System.gc();
	}
	public int getUseTime() { return useTime; }
	public int getPaintTime() { return paintTime; }
	public int getDrawNum() { return drawNum; }
	
}
