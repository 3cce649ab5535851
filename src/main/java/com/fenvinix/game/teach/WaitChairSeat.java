/*
 * Records one waiting seat's sit coordinates and draw number, which are fixed at construction,
 * along with its occupied and paper flags. Teach4 scans isOnChair across all seats to decide
 * whether any seat is still free.
 */
package com.fenvinix.game.teach;

public class WaitChairSeat {
	private int sitX,sitY,drawNum;
	private boolean isOnChair,isOnPaper;
	public WaitChairSeat(int sitX,int sitY,int drawNum)
	{
		this.sitX = sitX;
		this.sitY = sitY;
		this.drawNum = drawNum;
	}
	public int getSitX()
	{
		return sitX;
	}
	public int getSitY()
	{
		return sitY;
	}
	public int getDrawNum()
	{
		return drawNum;
	}
	public boolean getIsOnChair()
	{
		return isOnChair;
	}
	public void setIsOnChair(boolean setIsOnChair)
	{
		this.isOnChair = setIsOnChair;
	}
	public boolean getIsOnPaper()
	{
		return isOnPaper;
	}
	public void setIsOnPaper(boolean setIsOnPaper)
	{
		this.isOnPaper = setIsOnPaper;
	}
}
