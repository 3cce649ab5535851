/*
 * Runs one scale job on tile (X,Y), one step per draw call: smoke plays first, then the worker and
 * the shared mg.hard_smokeSpr animate while paintTime counts ticks and raises mg.showerScaleValue.
 * The run length comes from IntData.scale at upgrade level mg.functionLv[0]. After the run ends,
 * useTime counts idle ticks until clearIsOnPaint is called.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class ScaleControl {
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	private short X,Y;
	private boolean isOnScale;
	private boolean isOnPaint;
	private int useTime=-1;
	private int paintTime;
	long FrameMoveDelay = 1000l / 30;
	private int drawNum;

	public ScaleControl(KeyCodePerformer kcp,MainGame mg,NewSprite waiterSpr,NewSprite smokeSpr,short X,short Y,int dN){
		this.kcp=kcp;
		this.mg=mg;
		this.waiterSpr=waiterSpr;
		this.smokeSpr=smokeSpr;
		this.X=X;
		this.Y=Y;
		drawNum=dN;
	}
	
	public void draw(Graphics g){
		
		if(isOnScale){
			
			if(smokeSpr.getFrame()==(smokeSpr.getFrameCount()-1)){
				
				// The shared smoke sprite sits at a different offset from the background at level
				// 0 than at higher levels.
				if(mg.functionLv[0]==0){
					mg.hard_smokeSpr.setPosition(mg.backgroundSpr.getX()+65,mg.backgroundSpr.getY()+34);
				}else{
					mg.hard_smokeSpr.setPosition(mg.backgroundSpr.getX()+53,mg.backgroundSpr.getY()+21);
				}
				mg.hard_smokeSpr.paint(g);
				
				waiterSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21)+waiterSpr.getWidth()/2-5,(mg.mapY+(X+Y)*10)-waiterSpr.getHeight()/2-5);
				waiterSpr.paint(g);
				
				if(!mg.moveOn){
					waiterSpr.nextFrame(FrameMoveDelay);
					mg.hard_smokeSpr.nextFrame(FrameMoveDelay);
					
					paintTime++;
					// Adds 10 every 33 ticks and caps at 60, so a level 0 run of 132 ticks adds
					// 40, at ticks 33, 66, 99 and 132.
					if(paintTime%33==0){  //每33個frame造粉10%
						mg.showerScaleValue+=10;
					}	
					if(mg.showerScaleValue>=60) mg.showerScaleValue=60;
					
					// With the level 0 value of 40, the shared smoke rewinds on every tick from
					// tick 120 on, and the run ends at tick 132. Integer division drops the units
					// digit, so 45 would act like 40.
					if(paintTime>=((IntData.scale[mg.functionLv[0]][0]/10)*30)){
						mg.hard_smokeSpr.setFrame(0);
					}
					
					if(paintTime>=((IntData.scale[mg.functionLv[0]][0]/10)*33)){
						setIsOnScale(false);
						// Starts counting ticks after the scale run ends. clearIsOnPaint stops it
						// at -1.
						useTime=0;
					}
					
					if(paintTime==1){
						for(int j=0;j<mg.addCustomerV.size();j++){
							CustomerControl cc=(CustomerControl)mg.addCustomerV.elementAt(j);
							if((cc.getCustomerShowerStart() || cc.getCustomerMassageOn() || cc.getCustomerSteamOn()) && !cc.getCustomerWaitStart())
							    cc.setHeart(IntData.scale[mg.functionLv[0]][3]);  //使用洗頭水,按摩精油,界擺有加愛心
						}
						return;
					}
				}
			}else{
				smokeSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21),(mg.mapY+(X+Y)*10));
				smokeSpr.paint(g);
				if(!mg.moveOn)
					smokeSpr.nextFrame(40);
				isOnPaint=true;
			}
		}else{
			if(!mg.moveOn){
				if(useTime!=-1){ 
					useTime++;  //計算造粉結束後的時間 useTime++
				}	
			}
		}
	}
	
	public boolean getIsOnScale(){return isOnScale;}
	public boolean getIsOnPaint(){return isOnPaint;}
	public void clearIsOnPaint(){isOnPaint=false;useTime=-1;}
	/**
	 * Also resets the shared mg.hard_smokeSpr, so starting or stopping any scale run rewinds it.
	 */
	public void setIsOnScale(boolean isOn){isOnScale=isOn;smokeSpr.setFrame(0);waiterSpr.setFrame(0);mg.hard_smokeSpr.setFrame(0);paintTime=0;System.gc();}
	public int getUseTime(){return useTime;}
	public int getDrawNum(){return drawNum;}
	
}
