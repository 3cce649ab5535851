/*
 * Holds a steam seat's fixed position and draw number, plus two mutable states: an occupied flag
 * and a linked wait chair index.
 */
package com.fenvinix.game.builds;

public class SteamSeat {
	
	private boolean isOnSpa;
	/**
	 * Stays -1 until setWaitChairNum is called.
	 */
	private int waitChairNum=-1;
	private int sitX;
	private int sitY;
	private int drawNum;
	
	public SteamSeat(int x,int y,int num){
		sitX=x;
		sitY=y;
		drawNum=num;
	}
	
	public boolean getIsOnSpa(){
		return isOnSpa;
	}
	public void setIsOnSpa(boolean setIsOnSpa){
		isOnSpa=setIsOnSpa;
	}
	public int getWaitChairNum(){
		return waitChairNum;
	}
	public void setWaitChairNum(int num){
		waitChairNum=num;
	}
	public int getDrawNum(){
		return drawNum;
	}
	public int getSitX(){
		return sitX;
	}
	public int getSitY(){
		return sitY;
	}
}
