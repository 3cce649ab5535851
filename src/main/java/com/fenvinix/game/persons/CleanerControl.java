/*
 * Runs one cleaner on tile (X,Y), one step per draw call: a smoke animation plays first, then the
 * cleaner animation, during which trash flags in mg.addFloorTrashV and mg.addBathTrashV are
 * cleared one at a time. When the cleaner animation ends, it wakes idle cleaners if trash was seen
 * and then stops itself. While idle, useTime counts frames after a run that found no trash, until
 * clearIsOnPaint resets it.
 */
package com.fenvinix.game.persons;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class CleanerControl {
	
	KeyCodePerformer kcp;
	MainGame mg;
	
	private NewSprite waiterSpr;
	private NewSprite smokeSpr;
	private short X,Y;
	private boolean isOnClean;
	private boolean isOnPaint;
	private int useTime=-1;
	private int paintTime;
	long FrameMoveDelay = 1000l / 30;
	private int drawNum;
	private boolean trashOn=false;

	public CleanerControl(KeyCodePerformer kcp,MainGame mg,NewSprite waiterSpr,NewSprite smokeSpr,short X,short Y,int dN){
		this.kcp=kcp;
		this.mg=mg;
		this.waiterSpr=waiterSpr;
		this.smokeSpr=smokeSpr;
		this.X=X;
		this.Y=Y;
		drawNum=dN;
	}
	public void draw(Graphics g){
		
		if(isOnPaint){
			// trashOn is set only here and stays true until setIsOnClean resets it, so a cleaner
			// that saw trash once still wakes others at its end, even if it cleared all of it.
			for(int i=0;i<mg.addFloorTrashV.size();i++){
				FloorTrashControl ftc=(FloorTrashControl)mg.addFloorTrashV.elementAt(i);
				if(ftc.getIsOnTrash()){
					trashOn=true; //有可清理的垃圾
					break;
				}
			}
			for(int i=0;i<mg.addBathTrashV.size();i++){
				BathTrashControl btc=(BathTrashControl)mg.addBathTrashV.elementAt(i);
				if(btc.getIsOnTrash()){
					trashOn=true; //有可清理的垃圾
					break;
				}
			}
		}
		
		if(isOnClean){
			if(smokeSpr.getFrame()==(smokeSpr.getFrameCount()-1)){
				waiterSpr.setPosition((mg.mapX-(Y+1)*21)+(X*21)+waiterSpr.getWidth()/2-5,(mg.mapY+(X+Y)*10)-waiterSpr.getHeight()/2-5);
				waiterSpr.paint(g);
				if(!mg.moveOn){
					waiterSpr.nextFrame(FrameMoveDelay);
					paintTime++;

					if(paintTime%5==0){  //每5個frame清理一次
						
						// When mg.randTime(2) returns 0, the first dirty floor tile is cleaned;
						// otherwise the first dirty shower is. Only one item goes per 5 ticks, and
						// if the chosen list holds no trash, nothing is cleaned that tick.
						if(mg.randTime(2)==0){
							//清地板垃圾
							for(int i=0;i<mg.addFloorTrashV.size();i++){
								FloorTrashControl ftc=(FloorTrashControl)mg.addFloorTrashV.elementAt(i);
								if(ftc.getIsOnTrash()){
									ftc.setIsOnTrash(false);
									break;
								}
							}
						}else{
							//清蓮蓬頭垃圾
							for(int i=0;i<mg.addBathTrashV.size();i++){
								BathTrashControl btc=(BathTrashControl)mg.addBathTrashV.elementAt(i);
								if(btc.getIsOnTrash()){
									btc.setIsOnTrash(false);
									break;
								}
							}
						}
					}
					
					if(waiterSpr.getFrame()==(waiterSpr.getFrameCount()-1)){
						
						if(trashOn){  //有可清理的垃圾
							// This cleaner is still isOnClean here, so the loop skips it;
							// setIsOnClean on each woken cleaner also resets its sprites,
							// paintTime and trashOn.
							for(int i=0;i<mg.addCleanerWaiterV.size();i++){
								CleanerControl ccl=(CleanerControl)mg.addCleanerWaiterV.elementAt(i);
								if(!ccl.getIsOnClean()){
									ccl.setIsOnClean(true);  //call其他閒置的清潔員
								}
							}
						}
						if(!trashOn) useTime=0;  //計算有垃圾時間再結整時間
						setIsOnClean(false);
					}
					// Runs on the first cleaning tick only, and the heart amount is column 2 of
					// IntData.cleaner at the current upgrade level.
					if(paintTime==1){
						for(int j=0;j<mg.addCustomerV.size();j++){
							CustomerControl cc=(CustomerControl)mg.addCustomerV.elementAt(j);
							if((cc.getCustomerShowerStart() || cc.getCustomerMassageOn() || cc.getCustomerSteamOn())
									&& !cc.getCustomerWaitStart())
								cc.setHeart(IntData.cleaner[mg.functionLv[1]][2]);  //使用洗頭水,按摩精油,沐浴液有加愛心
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
					useTime++;  //先計算清潔員有垃圾的時間 useTime++
				}	
			}
		}
	}
	
	public boolean getIsOnClean(){return isOnClean;}
	public boolean getIsOnPaint(){return isOnPaint;}
	/**
	 * Clears isOnPaint and stops the idle counter at -1.
	 */
	public void clearIsOnPaint(){isOnPaint=false;useTime=-1;}
	public void setIsOnClean(boolean isOn){isOnClean=isOn;smokeSpr.setFrame(0);waiterSpr.setFrame(0);paintTime=0;trashOn=false;System.gc();}
	public int getDrawNum(){return drawNum;}
	public int getUseTime(){return useTime;}
}
