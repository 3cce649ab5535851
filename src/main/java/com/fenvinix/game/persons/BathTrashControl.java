/*
 * Draws an animated trash sprite on map tile (X,Y), but only while isOnTrash is set; cleaners and
 * other code toggle the flag through setIsOnTrash.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class BathTrashControl {
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private NewSprite trashSpr;
	private short X,Y;
	private boolean isOnTrash;
	private int drawNum;

	long FrameMoveDelay = 1000l / 30;
	public BathTrashControl(KeyCodePerformer kcp,MainGame mg,NewSprite trashSpr,short X,short Y,int dN){
		this.kcp=kcp;
		this.mg=mg;
		this.trashSpr=trashSpr;
		this.X=X;
		this.Y=Y;
		drawNum=dN; 
	}
	public void draw(Graphics g){
		if(isOnTrash){
			// Converts the tile to screen space as x = mapX - (Y+1)*21 + X*21 and y = mapY +
			// (X+Y)*10, then shifts 10 px each way, so tile (2,1) lands at (mapX+10, mapY+40).
			trashSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21)+10,(mg.mapY+(X+Y)*10)+10);
			trashSpr.paint(g);
			trashSpr.nextFrame(FrameMoveDelay);
		}
	}
	
	public int getX(){return X;}
	public int getY(){return Y;}
	public boolean getIsOnTrash(){return isOnTrash;}
	public int getDrawNum(){return drawNum;}
	public void setIsOnTrash(boolean setIsOnTrash){isOnTrash=setIsOnTrash;}
}
