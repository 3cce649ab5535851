/*
 * Runs a blocking loop of about 33 ms per frame that reads one key state, then redraws the game
 * scene with a sliding function bar on top, until sleeping is set. Left and right keys move
 * mg.select through slots 0 to mg.totalNum, and fire tries to start the selected slot's worker by
 * setting pushOn and pushedFunction on the shared MainGame. While pushOn is set, each frame plays
 * a circle animation over the chosen slot and then clears it. The loop ends when the right soft
 * key slides the bar away, when the left soft key's SystemMenu2 leaves gameFlow at GF_BACK_EXIT,
 * or when gameFlow becomes GF_PASS.
 */
package com.fenvinix.game.useface;

import android.graphics.Canvas;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.builds.MassageSeat;
import com.fenvinix.game.builds.SteamSeat;
import com.fenvinix.game.builds.WaitChairSeat;
import com.fenvinix.game.persons.CleanerControl;
import com.fenvinix.game.persons.CustomerControl;
import com.fenvinix.game.persons.MassageControl;
import com.fenvinix.game.persons.ScaleControl;
import com.fenvinix.game.persons.ServiceControl;
import com.fenvinix.game.persons.ShowControl;
import com.fenvinix.game.persons.SteamControl;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class FunctionMenu {
	KeyCodePerformer kcp;
	Graphics g;
	MainGame mg;
	public long frameDelay;
	private int inputDelay;
	private Canvas bufCanvas;
	public boolean sleeping;
	private MusicPlayer mp;
	private NewSprite circleSpr;
	private Sprite messageSpr;
	private byte pushTime;
	private Sprite mssageBarSpr;
	/**
	 * Holds one label per slot, indexed directly by mg.select in gamePaint, so select must stay
	 * within 0 to 5 while the run bar is drawn.
	 */
	private Sprite[] runWordSpr;
	/**
	 * True while the bar slides up or stays shown. The right soft key sets it false, which makes
	 * functionBackPaint slide the bar down and end the loop.
	 */
	private boolean menuMove;
	public FunctionMenu(KeyCodePerformer kcp,Graphics g,MainGame mg,MusicPlayer mp){
		menuMove=true;
		this.kcp=kcp;
		this.g=g;
		this.mg=mg;
		this.mp=mp;
		frameDelay=33;
		inputDelay=0;
		loadPic();
	}
	private void loadPic(){
		runWordSpr=new Sprite[6];
		circleSpr=NewSprite.getNewSprite("r", "/file/newsprite/");
		messageSpr=loadImageTool.loadSprite("/images/game/message.png");
		mssageBarSpr=loadImageTool.loadSprite("/images/game/run_bar0.png");
		for(int i=0;i<6;i++){
			runWordSpr[i]=loadImageTool.loadSprite("/images/game/run_"+i+".png");
		}
		System.gc();
	}
	long fpsStartTime; 
	public void run(){
		bufCanvas=g.getCanvas();
		while(!sleeping){
			fpsStartTime=System.currentTimeMillis();
			// Keys are ignored while mg.wordEndSpr is set, but the scene still paints every frame.
			if(mg.wordEndSpr==null){
				keyWork();
			}
			gamePaint(g);
			long fpsEndTime=System.currentTimeMillis();
			// frameDelay holds the frame's elapsed time here, and the sleep pads it to 33 ms: 20
			// ms of work sleeps 13. A frame longer than 33 ms does not sleep at all.
			frameDelay=(int)(fpsEndTime-fpsStartTime);
			if(frameDelay<=33){
				try{
					Thread.sleep(33-frameDelay);
				}catch(InterruptedException e){
					//do nothing
				}
			}
		}
	}
	private void keyWork(){
		switch(kcp.getKeyStates()){
		case KeyCodePerformer.RIGHT_SOFT:
			// Nothing in this class sets menuMove back to true, so only the first press has an
			// effect.
			if(menuMove){
				menuMove=false;
			}
			break;
		case KeyCodePerformer.LEFT_SOFT:
		{
			// sleeping is set before the nested menu runs and cleared after it returns, unless
			// gameFlow is GF_BACK_EXIT, which ends this loop too.
			sleeping=true;
			SystemMenu2 systemMenu=new SystemMenu2(kcp,g,mg,KeyCodePerformer.mp);
			systemMenu.run();
			if(mg.gameFlow!=mg.GF_BACK_EXIT){
				sleeping=false;
				System.gc();
			}
			else sleeping=true;
			break;
		}
		// fire or key '5'
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			fireKeyAction();
			break;
		// right or key '6'
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_6:
			// The selection is locked while a push animation is playing.
			if(!mg.pushOn){
				mg.select++;
				// Wraps at both ends: with totalNum 5, right from 5 gives 0 and left from 0 gives
				// 5.
				if(mg.select>mg.totalNum){
					mg.select=0;					
				}
			}
			break;
		// left or key '4'
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.NUM_4:
			if(!mg.pushOn){
				mg.select--;
				if(mg.select<0){
					mg.select=mg.totalNum;					
				}
			}
			break;
		}
	}
	/**
	 * Slots 0 to 3 act only when their worker is idle and the cooldown has passed: useTime of -1,
	 * or at least the table value times 33 (a value of 5 needs 165).
	 */
	private void fireKeyAction(){
		if(mg.select==0){
			ScaleControl sc=(ScaleControl)mg.addScaleWaiterV.elementAt(0);
			if(!sc.getIsOnScale()){
				if(!sc.getIsOnPaint()){		
					if(sc.getUseTime()==-1||sc.getUseTime()>=IntData.scale[mg.functionLv[mg.select]][1]*33){
						sc.setIsOnScale(true);
						mg.pushOn=true;
						mg.pushedFunction=mg.select;
					}
				}
			}
		}else if(mg.select==1){
			CleanerControl cleanerA=(CleanerControl)mg.addCleanerWaiterV.elementAt(0);
			CleanerControl cleanerB=(CleanerControl)mg.addCleanerWaiterV.elementAt(1);
			if(!cleanerA.getIsOnClean()&&!cleanerB.getIsOnClean()){
				if(!cleanerA.getIsOnPaint()&&!cleanerB.getIsOnPaint()){
					// Either cleaner being ready is enough; both cooldowns are cleared, but only
					// cleaner A is set to clean.
					if(cleanerA.getUseTime()==-1||cleanerA.getUseTime()>=IntData.cleaner[mg.functionLv[mg.select]][0]*33
						||cleanerB.getUseTime()==-1||cleanerB.getUseTime()>=IntData.cleaner[mg.functionLv[mg.select]][0]*33){
						cleanerA.clearIsOnPaint();
						cleanerB.clearIsOnPaint();
						cleanerA.setIsOnClean(true);
						mg.pushOn=true;
						mg.pushedFunction=mg.select;
					}
				}
			}
		}else if(mg.select==2){
			// The service waiter starts only if some wait chair is occupied. The break after the
			// first start gives at most one push per key press.
			for(int i=0;i<mg.addWaitChairSetV.size();i++){
				WaitChairSeat wcs=(WaitChairSeat)mg.addWaitChairSetV.elementAt(i);
				if(wcs.getIsOnChair()){
					ServiceControl sel=(ServiceControl)mg.addServiceWaiterV.elementAt(0);
					if(!sel.getIsOnService()){
						if(!sel.getIsOnPaint()){
							if(sel.getUseTime()==-1||sel.getUseTime()>=IntData.service[mg.functionLv[mg.select]][1]*33){
								sel.setIsOnService(true);
								mg.pushOn=true;
								mg.pushedFunction=mg.select;
								break;
							}
						}
					}					
				}
			}
		}else if(mg.select==3){
			// Slot 3 needs totalLevelNum of at least 2, slot 4 at least 3, and slot 5 at least 6.
			if(mg.totalLevelNum>=2){
			ShowControl shc=(ShowControl)mg.addShowWaiterV.elementAt(0);
			if(!shc.getIsOnShow()){
				if(!shc.getIsOnPaint()){
					if(shc.getUseTime()==-1||shc.getUseTime()>=IntData.show[mg.functionLv[mg.select]][1]*33){
						shc.setIsOnShow(true);
						mg.pushOn=true;
						mg.pushedFunction=mg.select;
					}
				}
			}
			}
		}else if(mg.select==4){
			if(mg.totalLevelNum>=3){
			SteamControl scl=(SteamControl)mg.addSpaWaiterV.elementAt(0);
			if(!scl.getIsOnWaiterMove()&&!scl.getIsOnSteam()&&!scl.getIsOnMoney()){
				SteamSeat sst=(SteamSeat)mg.addSteamSeatV.elementAt(0);
				if(sst.getIsOnSpa()){
					// Every customer whose draw number matches the seat's wait-chair number is
					// reset. The loop has no break.
					for(int i=0;i<mg.addCustomerV.size();i++){
						CustomerControl cc=(CustomerControl)mg.addCustomerV.elementAt(i);
						if(cc.getDrawNum()==sst.getWaitChairNum()){
							cc.steamReSet(sst.getWaitChairNum());
							scl.setIsOnWaiterMove(true);
							mg.pushOn=true;
							mg.pushedFunction=mg.select;
						}
					}			
				}
			}
			}
		}else if(mg.select==5){
			if(mg.totalLevelNum>=6){
			MassageControl mc=(MassageControl)mg.addMassageWaiterV.elementAt(0);
			if(!mc.getIsOnMassage()){
				MassageSeat mst=(MassageSeat)mg.addMassageChairSetV.elementAt(0);
				if(mst.getIsOnMassage()){
					for(int i=0;i<mg.addCustomerV.size();i++){
						CustomerControl cc=(CustomerControl)mg.addCustomerV.elementAt(i);
						if(cc.getDrawNum()==mst.getWaitChairNum()){
							cc.massageUse(mst.getWaitChairNum());
							mc.setIsOnMassage(true);
							mg.pushOn=true;
							mg.pushedFunction=mg.select;
						}
					}					
				}
			}
			}
		}
	}
	private void gamePaint(Graphics g){
		g.setColor(0,0,0);
		g.fillRect(0,0,KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
		mg.floorPaint();
		mg.paint();
		mg.closeSprPaint();
		functionBackPaint();
		if(mg.closeMenuBar){
			// Centres the run bar horizontally just above the function bar, then centres the
			// selected slot's label inside it.
			mg.runBarSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.runBarSpr.getWidth())/2,mg.function_backSpr.getY()-mg.runBarSpr.getHeight());
			mg.runBarSpr.paint(g);
			runWordSpr[mg.select].setPosition(mg.runBarSpr.getX()+(mg.runBarSpr.getWidth()-runWordSpr[mg.select].getWidth())/2,mg.runBarSpr.getY()+(mg.runBarSpr.getHeight()-runWordSpr[mg.select].getHeight())/2);
			runWordSpr[mg.select].paint(g);
			mg.showAddMoney(1);
		}else
			mg.showAddMoney(0);
		// The message shows only while closeMenuBar is set, and messageTime counts only those
		// frames, so it stays for 66 of them (about 2.2 s at 33 ms).
		if(mg.messageTime<66&&mg.closeMenuBar){
			mssageBarSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mssageBarSpr.getWidth())/2,mg.function_backSpr.getY()-mg.runBarSpr.getHeight()-mssageBarSpr.getHeight());
			mssageBarSpr.paint(g);
			messageSpr.setPosition(mssageBarSpr.getX()+36,mssageBarSpr.getY()+10);
			messageSpr.paint(g);
			mg.messageTime++;
		}
		if(mg.pushOn){
			mg.pushedFunction=mg.select;
			circleSpr.nextFrameToEnd(33);
			// Each slot is 29 px wide, starting 15 px into the bar: select 2 puts the circle 73 px
			// from its left edge.
			circleSpr.setPosition(mg.function_backSpr.getX()+15+mg.select*29,mg.function_backSpr.getY()+30);
			circleSpr.paint(g);
			// After the last frame is reached, the circle holds for 16 more frames (pushTime 1 to
			// 16). Then pushOn is cleared and the animation rewinds for the next push.
			if(circleSpr.getFrame()==circleSpr.getFrameCount()-1){
				pushTime++;
				if(pushTime>15){
					mg.pushOn=false;
					pushTime=0;
					circleSpr.setFrame(0);
					mg.pushedFunction=-1;
				}
			}
		}
		mg.menuBarSpr.paint(g);
		// Customer spawning, trash and the pass check run from this paint step, so they advance
		// only while this loop runs.
		mg.addCustomer();
		mg.addTrash();
		mg.checkPass();
		if(mg.gameFlow==mg.GF_PASS){
			sleeping=true;		
		}
		mg.blockPaint();
		kcp.flushGraphics();
	}
	/**
	 * Moves the function bar 8 px per frame. Sliding up, it stops with its bottom on the menu
	 * bar's top. Sliding down, it stops 27 px above that top, and then it also ends the loop.
	 */
	public void functionBackPaint(){
		if(menuMove){
			// Moves only while more than 8 px away and otherwise snaps to the exact target, so the
			// last step cannot overshoot.
			if(mg.function_backSpr.getY()>mg.menuBarSpr.getY()-mg.function_backSpr.getHeight()+8)
				mg.function_backSpr.move(0,-8);
			else
				mg.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.function_backSpr.getWidth())/2,mg.menuBarSpr.getY()-mg.function_backSpr.getHeight());
		}else{
			if(mg.function_backSpr.getY()<mg.menuBarSpr.getY()-27-8)
				mg.function_backSpr.move(0,8);
			else{
				mg.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.function_backSpr.getWidth())/2,mg.menuBarSpr.getY()-27);
				sleeping=true;
				// Stamps MainGame's frame start time with the moment this menu closes.
				mg.fpsStartTime=System.currentTimeMillis();
				System.gc();
			}
		}
		mg.functionBackPaint();
		
	}
}
