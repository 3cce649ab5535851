/*
 * Holds one piece of bath trash at a grid cell and, while its flag is set, paints and animates it;
 * CleanerControl clears the flag when it picks this one.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class BathTrashControl {
	private NewSprite trashSpr;
	
	private short X;
	private short Y;
	
	private boolean isOnTrash;
	long frameMoveDelay = 33;
	
	private int drawNum; // 현재 출력 데이타 번호
	
	// 기타 변수
	KeyCodePerformer kcp;
	MainTeach mt;
	
	public BathTrashControl(KeyCodePerformer kcp, MainTeach mt, NewSprite trashSpr, short X, short Y, int drawNum) {
		this.kcp = kcp;
		this.mt = mt;
		this.trashSpr = trashSpr;
		this.X = X;
		this.Y = Y;
		this.drawNum = drawNum;
	}
	
	public void draw(Graphics g) {
		if(isOnTrash) {
			trashSpr.setPosition(mt.mapX - (Y+1) * 21 + X * 21 + 10, mt.mapY + (X+Y)*10 + 10);
			trashSpr.paint(g);
			// The frame advances on every draw, even while mt.moveOn is set, unlike the cleaner's
			// animation.
			trashSpr.nextFrame(frameMoveDelay);
		}
	}
	
	public int getX() { return X; }
	public int getY() { return Y; }
	public boolean getIsOnTrash() { return isOnTrash; }
	public int getDrawNum() { return drawNum; }
	public void setIsOnTrash(boolean isOnTrash) { 
		this.isOnTrash = isOnTrash;
	}
	
}
