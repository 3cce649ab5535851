/*
 * Holds a massage seat's tile, draw number and taken flag. waitChairNum stays -1 until a customer
 * queued for massage records their waiting chair's draw number.
 */
package com.fenvinix.game.teach;

public class MassageSeat{
	private boolean isOnMassage;
	private int sitX,sitY,drawNum;
	private int waitChairNum = -1;

	public MassageSeat(int sitX,int sitY,int drawNum){
		this.sitX = sitX;
		this.sitY = sitY;
		this.drawNum = drawNum;
	}
	public int getSitX(){
		return sitX;
	}

	public int getSitY(){
		return sitY;
	}

	public int getDrawNum(){
		return drawNum;
	}

	public boolean getIsOnMassage(){
		return isOnMassage;
	}

	public void setIsOnMassage(boolean setIsOnMassage){
		isOnMassage = setIsOnMassage;
	}

	public int getWaitChairNum(){
		return waitChairNum;
	}

	public void setWaitChairNum(int num){
		waitChairNum = num;
	}
}
