package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

/**
 * A show at tile (X, Y): smoke, then the waiter for 330 unpaused ticks. Every customer who is
 * waiting, showering, in massage or in steam gains hearts once per show.
 */
public class ShowControl {


	// 쇼 변수
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	
	// 쇼 위치 변수
	private short X; 
	private short Y;
	
	private boolean isOnShow; // show on?
	private int paintTime; // 쇼 체크용 타임
	private int useTime = -1; // 쇼 이후 타임
	
	private boolean isOnPaint; // 연기가 남아있는지 확인
	

	long frameMoveDelay = 33;
	
	// 출력 데이타 넘버
	private int drawNum;
	
	// 기타 변수
	KeyCodePerformer kcp;
	MainGame mg;
	
	public ShowControl(KeyCodePerformer kcp, MainGame mg, NewSprite waiterSpr, NewSprite smokeSpr, 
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
		if(isOnShow) {
			if(smokeSpr.getFrame() == smokeSpr.getFrameCount()-1) {
				waiterSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21 + 5, 
						mg.mapY + (X+Y)*10 - waiterSpr.getHeight() / 2 - 5);
				waiterSpr.paint(g); // output waiterSpr
				
				// The extra show sprite appears only from function level 1, and only once more
				// than 5 ticks have passed.
				if(mg.functionLv[3] > 0) {
					if(paintTime>5) {
						mg.show_moveSpr.setPosition(mg.backgroundSpr.getX() + 99, mg.backgroundSpr.getY() + 21);
						mg.show_moveSpr.paint(g);
					}
				}
				if(!mg.moveOn) {
					waiterSpr.nextFrame(frameMoveDelay);
					
					if(mg.functionLv[3] > 0) {
						mg.show_moveSpr.nextFrame(frameMoveDelay);
					}
					paintTime++;
					
					if(paintTime >= 330) {
						setIsOnShow(false);
						useTime = 0;
					}
					// Nothing is marked here, so each new show gives its bonus again. Only waiting
					// customers also get setWaitCountTime(5), which lengthens their wait by 5.
					if(paintTime == 1) {
						for(int j=0; j<mg.addCustomerV.size(); j++) {
							CustomerControl cc = (CustomerControl)(mg.addCustomerV.elementAt(j));
							if(cc.getCustomerWaitStart()||cc.getCustomerShowerStart()||cc.getCustomerMassageOn()||cc.getCustomerSteamOn()) {
								if(cc.getCustomerWaitStart()) {
									cc.setWaitCountTime(5);
								}
								cc.setHeart(IntData.show[mg.functionLv[3]][0]);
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
				isOnPaint = true;
			}
		} else {
			// This is -1 until a show ends, and again after clearIsOnPaint. Otherwise it counts
			// idle ticks since the last show.
			if(!mg.moveOn && useTime != -1) {
				useTime++;
			}
		}
	}
	
	public boolean getIsOnShow() { return isOnShow; }
	public boolean getIsOnPaint() { return isOnPaint; }
	public void clearIsOnPaint() { 
		isOnPaint = false;
		useTime = -1;
	}
	public void setIsOnShow(boolean isOnShow) { 
		this.isOnShow = isOnShow;
		smokeSpr.setFrame(0);
		waiterSpr.setFrame(0);
		paintTime=0;
		System.gc();
	}
	public int getUseTime() { return useTime; }
	public int getDrawNum() { return drawNum; }
	
}
