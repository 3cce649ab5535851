/*
 * Holds an immutable pair of a short wait number and a draw number, both set once by the
 * constructor.
 */
package com.fenvinix.game.builds;

public class CustomerWaitNum {
	
	private short waitNum;
	private int drawNum;
	
	public CustomerWaitNum(short w,int dN){
		waitNum=w;
		drawNum=dN;
	}
	
	public short getWaitNum(){
		return waitNum;
	}
	
	public int getDrawNum(){
		return drawNum;
	}

}
