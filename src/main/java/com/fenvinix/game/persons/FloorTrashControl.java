/*
 * Draws a static trash sprite on map tile (X,Y), but only while isOnTrash is set. It uses the same
 * tile-to-screen mapping as BathTrashControl, with no pixel offset and no frame animation.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class FloorTrashControl {
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private Sprite trashSpr;
	private short X,Y;
	private boolean isOnTrash;
	private int drawNum; 

	public FloorTrashControl(KeyCodePerformer kcp,MainGame mg,Sprite trashSpr,short X,short Y,int dN){
		this.kcp=kcp;
		this.mg=mg;
		this.trashSpr=trashSpr;
		this.X=X;
		this.Y=Y;
		drawNum=dN;
	}
	
	public void draw(Graphics g){
		if(isOnTrash){
			// Tile (2,1) maps to (mapX, mapY+30).
			trashSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21),(mg.mapY+(X+Y)*10));
			trashSpr.paint(g);
		}
	}
	
	public int getX(){return X;}
	public int getY(){return Y;}
	public boolean getIsOnTrash(){return isOnTrash;}
	public int getDrawNum(){return drawNum;}
	public void setIsOnTrash(boolean setIsOnTrash){isOnTrash=setIsOnTrash;}
	
}
