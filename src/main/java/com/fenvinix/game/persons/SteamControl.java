/*
 * Runs a steam-room visit at a grid cell in two phases driven by draw. First a smoke sprite plays,
 * then the waiter is shown for 30 ticks. Next a steam phase paints a shared steam sprite beside
 * the background and holds the waiter on its last frame. Ticks advance only while mg.moveOn is
 * false. When the steam phase ends, state is reset and isOnMoney is raised for a caller to read
 * and clear.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class SteamControl {
	
	// 찜질기 변수
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	
	// 찜질기 위치 변수
	private short X; 
	private short Y;
	
	private boolean isOnWaiterMove; // 현재 직원이 등장 중인지 확인
	private boolean isOnSteam; // 현재 찜질 중인지 확인
	private int paintTime; // 화면에 그려지는 시간
	private int useTime = -1; // 이용시간
	private boolean isOnPaint; // 연기가 남아있는지 확인
	private boolean isOnMoney; // 이용요금 받는지 확인
	

	long frameMoveDelay = 33;

	private int drawNum; // 현재 출력데이타 번호
	
	// 기타 변수
	KeyCodePerformer kcp;
	MainGame mg;
	
	public SteamControl(KeyCodePerformer kcp, MainGame mg, NewSprite waiterSpr, NewSprite smokeSpr, 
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
		if(isOnWaiterMove) {
			if(smokeSpr.getFrame() == smokeSpr.getFrameCount()-1) {
				waiterSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21 + 5, 
						mg.mapY + (X+Y)*10 - waiterSpr.getHeight() / 3);
				waiterSpr.paint(g); // output waiterSpr
				if(!mg.moveOn) {
					waiterSpr.nextFrameToEnd(frameMoveDelay);
				}
				if(!mg.moveOn) {
					paintTime++;
					if(paintTime >= 30) {
						// This resets paintTime to 0, so the steam phase counts from zero; the
						// steam block below then runs in this same call.
						setIsOnWaiterMove(false);
						isOnSteam = true;
					}
				}
			} else {
				smokeSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21, mg.mapY + (X+Y)*10);
				smokeSpr.paint(g); // output smokeSpr
				if(!mg.moveOn) {
					smokeSpr.nextFrame(40);
				}
				isOnPaint = true;
			}
		}
		
		if(isOnSteam) {
			if(mg.functionLv[4] == 0) {
				mg.steam_smokeSpr.setPosition(mg.backgroundSpr.getX() + 174, mg.backgroundSpr.getY() + 41);
			} else {
				mg.steam_smokeSpr.setPosition(mg.backgroundSpr.getX() + 160, mg.backgroundSpr.getY() + 28);
			}
			// Steam shows for steam[lv][0]*33 ticks and the phase ends 33 ticks later: a value of
			// 3 paints while paintTime < 99 and ends when it reaches 132.
			if(paintTime < IntData.steam[mg.functionLv[4]][0]*33) {
				mg.steam_smokeSpr.paint(g);
			}
			if(!mg.moveOn) {
				mg.steam_smokeSpr.nextFrame(frameMoveDelay);
			}
			
			// Pins the waiter to its last frame for the whole steam phase.
			waiterSpr.setFrame(waiterSpr.getFrameCount()-1);
			waiterSpr.setPosition(mg.mapX - (Y+1) * 21 + X * 21 + 5, 
					mg.mapY + (X+Y)*10 - waiterSpr.getHeight() / 3);
			waiterSpr.paint(g); // output waiterSpr
			
			
			if(!mg.moveOn) {
				paintTime++;
				// Here useTime counts steam ticks, starting from -1 after clearIsOnPaint; it goes
				// back to -1 when the phase ends.
				useTime++;
				if(paintTime >= (IntData.steam[mg.functionLv[4]][0]+1)*33) {
					isOnSteam = false;
					paintTime = 0;
					mg.steam_smokeSpr.setFrame(0);
					setIsOnWaiterMove(false);
					clearIsOnPaint();
					// This stays set until clearIsOnMoney() clears it.
					isOnMoney = true;
				}
			}
		}
	}
	
	public boolean getIsOnWaiterMove() { return isOnWaiterMove; }
	public boolean getIsOnSteam() { return isOnSteam; }
	public boolean getIsOnPaint() { return isOnPaint; }
	public void clearIsOnPaint() { 
		isOnPaint = false;
		useTime = -1;
	}
	public boolean getIsOnMoney() { return isOnMoney; }
	public void setIsOnWaiterMove(boolean isOnWaiterMove) { 
		this.isOnWaiterMove = isOnWaiterMove;
		smokeSpr.setFrame(0);
		waiterSpr.setFrame(0);
		paintTime=0;
		System.gc();
	}
	public void clearIsOnMoney() { isOnMoney = false; }
	public int getDrawNum() { return drawNum; }
	public int getUseTime() { return useTime; }
	
}
