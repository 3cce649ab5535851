/*
 * Runs one massage on tile (X,Y), one step per draw call: smoke plays to its last frame, then the
 * therapist animation plays once and holds on its last frame while paintTime and useTime count
 * ticks. After the time set by IntData.massage at upgrade level mg.functionLv[5], the run ends and
 * both flags reset.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class MassageControl {
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	private short X,Y;
	private boolean isOnMassage;
	private boolean isOnPaint;
	/**
	 * Is -1 between runs; during a run it rises by one on each counted tick.
	 */
	private int useTime=-1;
	private int paintTime;
	long FrameMoveDelay = 1000l / 30;	
	private int drawNum;

	public MassageControl(KeyCodePerformer kcp,MainGame mg,NewSprite waiterSpr,NewSprite smokeSpr,short X,short Y,int dN){
		this.kcp=kcp;
		this.mg=mg;
		this.waiterSpr=waiterSpr;
		this.smokeSpr=smokeSpr;
		this.X=X;
		this.Y=Y;
		drawNum=dN;
	}

	public void draw(Graphics g){
		if(isOnMassage){
			if(smokeSpr.getFrame()==(smokeSpr.getFrameCount()-1)){
				waiterSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21),(mg.mapY+(X+Y)*10)-waiterSpr.getHeight()/2);
				waiterSpr.paint(g);
				if(!mg.moveOn)
					waiterSpr.nextFrameToEnd(FrameMoveDelay);  //播到最後一格就停
				if(!mg.moveOn){
					
					paintTime++;
					useTime++;
					// Level 0 reads 18, so the run lasts (18+1)*33 = 627 ticks; ticks are not
					// counted while mg.moveOn is set.
					if(paintTime>=(IntData.massage[mg.functionLv[5]][0]+1)*33){
						setIsOnMassage(false);
						isOnPaint=false;
						useTime=-1;
					}
				}
			}else{
				smokeSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21),(mg.mapY+(X+Y)*10));
				smokeSpr.paint(g);
				if(!mg.moveOn)
					smokeSpr.nextFrame(40);
				isOnPaint=true;
			}	
		}
	}
	
	public boolean getIsOnMassage(){return isOnMassage;}
	public boolean getIsOnPaint(){return isOnPaint;}
	public void clearIsOnPaint(){isOnPaint=false;useTime=-1;}
	public void setIsOnMassage(boolean isOn){isOnMassage=isOn;smokeSpr.setFrame(0);waiterSpr.setFrame(0);paintTime=0;System.gc();}
	public int getDrawNum(){return drawNum;}
	public int getFrame(){return waiterSpr.getFrame();}
	public int getUseTime(){return useTime;}
}
