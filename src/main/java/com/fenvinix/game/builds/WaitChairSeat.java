/*
 * Holds a wait chair's fixed sit position and draw number, plus three independent flags. Each flag
 * is false at construction and changes only through its own setter; the class never relates the
 * flags to one another.
 */
package com.fenvinix.game.builds;

public class WaitChairSeat {
	
	private boolean isOnChair;
	private boolean isOnPaper;
	private boolean isOnShower;
	private int sitX;
	private int sitY;
	private int drawNum;
	
	public WaitChairSeat(int x,int y,int dN){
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
	public boolean getIsOnChair(){
		return isOnChair;
	}
	public void setIsOnChair(boolean setIsOnChair){
		isOnChair=setIsOnChair;
	}
	public boolean getIsOnPaper(){
		return isOnPaper;
	}
	public void setIsOnPaper(boolean setIsOnPaper){
		isOnPaper=setIsOnPaper;
	}
	public boolean getIsOnShower(){
		return isOnShower;
	}
	public void setIsOnShower(boolean setIsOnShower){
		isOnShower=setIsOnShower;
	}
}
