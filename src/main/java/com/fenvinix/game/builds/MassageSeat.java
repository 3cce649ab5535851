/*
 * Holds a massage seat's fixed position and draw number, plus two mutable states: whether it is
 * occupied and which wait chair is linked to it.
 */
package com.fenvinix.game.builds;

public class MassageSeat {
	
	private boolean isOnMassage;
	/**
	 * Stays -1 until setWaitChairNum is called.
	 */
	private int waitChairNum=-1;
	private int sitX;
	private int sitY;
	private int drawNum;
	
	public MassageSeat(int x,int y,int dN){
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
	public int getDrawNum(){
		return drawNum;
	}
	public int getWaitChairNum(){
		return waitChairNum;
	}
	public void setWaitChairNum(int num){
		waitChairNum=num;
	}
	public boolean getIsOnMassage(){
		return isOnMassage;
	}
	public void setIsOnMassage(boolean setIsOnMassage){
		isOnMassage=setIsOnMassage;
	}

}
