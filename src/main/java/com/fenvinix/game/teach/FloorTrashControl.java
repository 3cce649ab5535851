/*
 * A trash piece at a fixed tile that is drawn only while its flag is set. CustomerControl reads
 * the same flag to count how much trash is showing.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class FloorTrashControl{
	KeyCodePerformer kcp;
	MainTeach mt;
	private Sprite trashSpr;
	private boolean isOnTrash;
	private short X,Y;
	private int drawNum;

	public FloorTrashControl(KeyCodePerformer kcp,MainTeach mt,Sprite trashSpr,short x,short y,int drawNum){
		this.kcp = kcp;
		this.mt = mt;
		this.trashSpr = trashSpr;
		X = x;
		Y = y;
		this.drawNum = drawNum;
	}

	/**
	 * Uses the same isometric tile-to-screen mapping as the other controls on the map.
	 */
	public void draw(Graphics g) {
		if(isOnTrash){
			trashSpr.setPosition(mt.mapX-(Y+1)*21+X*21,mt.mapY+(X+Y)*10);
			trashSpr.paint(g);
		}
	}
	public int getX(){
		return X;
	}

	public int getY(){
		return Y;
	}

	public boolean getIsOnTrash(){
		return isOnTrash;
	}

	public int getDrawNum(){
		return drawNum;
	}

	public void setIsOnTrash(boolean setIsOnTrash){
		this.isOnTrash = setIsOnTrash;
	}
}
