/*
 * Holds a shower seat's fixed position and draw number, plus an occupied flag that starts false
 * and changes only through setIsOnShower.
 */
package com.fenvinix.game.builds;

public class ShowerSeat {

	private boolean isOnShower;
	private int sitX;
	private int sitY;
	private int drawNum;
	
	public ShowerSeat(int x,int y,int dN){
		sitX=x;
		sitY=y;
		drawNum=dN;
	}
	public int getSitX(){
		return sitX;
	}
	public int getSitY(){
		return sitY;
	}
	public boolean getIsOnShower(){
		return isOnShower;
	}
	public int getDrawNum(){
		return drawNum;
	}
	public void setIsOnShower(boolean setIsOnShower){
		isOnShower=setIsOnShower;
	}
}
