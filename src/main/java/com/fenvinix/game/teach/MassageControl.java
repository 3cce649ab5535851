/*
 * Plays the massage waiter at a fixed tile. While switched on, it runs the smoke animation until
 * its last frame, then shows the waiter. getFrame exposes the waiter's frame to CustomerControl.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class MassageControl{
	KeyCodePerformer kcp;
	MainTeach mt;
	private NewSprite waiterSpr,smokeSpr;
	private boolean isOnMassage;
	private short X,Y;
	private int drawNum,paintTime;
	long frameMoveDelay = 33;

	public MassageControl(KeyCodePerformer kcp,MainTeach mt,NewSprite waiterSpr,NewSprite smokeSpr,short x,short y,int drawNum){
		this.kcp = kcp;
		this.mt = mt;
		this.waiterSpr = waiterSpr;
		this.smokeSpr = smokeSpr;
		X = x;
		Y = y;
		this.drawNum = drawNum;
	}

	public void draw(Graphics g) {
		if(isOnMassage){
			if(smokeSpr.getFrame() == smokeSpr.getFrameCount()-1){
				// The waiter is lifted by half its height and plays once to its end.
				waiterSpr.setPosition(mt.mapX-(Y+1)*21+X*21,mt.mapY+(X+Y)*10-waiterSpr.getHeight()/2);
				waiterSpr.paint(g);
				if(!mt.moveOn){
					waiterSpr.nextFrameToEnd(frameMoveDelay);
				}
				if(!mt.moveOn){
					paintTime++;
					// Switches itself off after 165 draw calls counted while the game is not
					// paused.
					if(paintTime >= 165){
						setIsOnMassage(false);
					}
				}
			}else{
				smokeSpr.setPosition(mt.mapX-(Y+1)*21+X*21,mt.mapY+(X+Y)*10);
				smokeSpr.paint(g);
				if(!mt.moveOn){
					smokeSpr.nextFrame(40);
				}
			}
		}
	}

	public boolean getIsOnMassage(){
		return isOnMassage;
	}

	/**
	 * Switching on or off both rewind the smoke and waiter sprites and clear the counter, so each
	 * session starts from the smoke again.
	 */
	public void setIsOnMassage(boolean onMassage){
		isOnMassage = onMassage;
		smokeSpr.setFrame(0);
		waiterSpr.setFrame(0);
		paintTime = 0;
		System.gc();
	}

	public int getDrawNum(){
		return drawNum;
	}

	public int getFrame(){
		return waiterSpr.getFrame();
	}
}
