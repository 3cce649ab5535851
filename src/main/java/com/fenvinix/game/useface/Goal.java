/*
 * Shows a goal panel with the target customer count and money. Fire then switches to an opening
 * animation where two banners slide in from the left, and the loop ends a short while after they
 * arrive. gameFlow only moves forward, from GF_GOAL to GF_OPEN. loadPic positions the shared
 * MainGame sprites that the panel draws. While KeyCodePerformer.isPause is true, the loop neither
 * reads keys, draws nor sleeps.
 */
package com.fenvinix.game.useface;

import android.graphics.Canvas;

import com.fenvinix.game.MainGame;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

public class Goal {
	KeyCodePerformer kcp;
	Graphics g;
	MainGame mg;
	public long frameDelay;
	private int inputDelay;
	private Canvas bufCanvas;
	public boolean sleeping;
	private Sprite goalSpr;
	private Sprite bonusSpr;
	private NewSprite familySpr;
	
	private int paintTime;
	private Sprite openSpr;
	private Sprite openDaySpr;
	private int time;
	public short gameFlow=0;
	/**
	 * These are per-instance fields, not constants, and are compared against gameFlow.
	 */
	public short GF_GOAL=0,GF_OPEN=1;
	
	public Goal(KeyCodePerformer kcp,Graphics g,MainGame mg){
		this.kcp=kcp;
		this.g=g;
		this.mg=mg;
		frameDelay=33;
		inputDelay=0;
		loadPic();
		gameFlow=GF_GOAL;
	}
	private void loadPic(){
		familySpr=NewSprite.getNewSprite("waiter_s1","/file/newsprite/");
		mg.menuBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.menuBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT-mg.menuBackSpr.getHeight())/2);
		goalSpr=loadImageTool.loadSprite("/images/game/goal.png");
		mg.listNameSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-mg.listNameSpr.getWidth())/2,mg.menuBackSpr.getY()-mg.listNameSpr.getHeight()/2);
		bonusSpr=loadImageTool.loadSprite("/images/game/teachmoney.png");
		mg.buttionSpr.setFrame(1);
		mg.buttionSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-mg.buttionSpr.getWidth())/2,mg.menuBackSpr.getY()+mg.menuBackSpr.getHeight()-mg.buttionSpr.getHeight()-10);
		openDaySpr=loadImageTool.loadSprite("/images/game/openday.png",1,10);
		// The day banner starts one and a half widths off the left edge, and the open banner
		// starts one width off, directly below it.
		openDaySpr.setPosition(-openDaySpr.getWidth()-openDaySpr.getWidth()/2,(KeyCodePerformer.DEFAULT_HEIGHT-openDaySpr.getHeight())/2);
		openSpr=loadImageTool.loadSprite("/images/game/open.png");
		openSpr.setPosition(-openSpr.getWidth(),openDaySpr.getY()+openDaySpr.getHeight());
		System.gc();
	}
	long fpsStartTime;
	public void run(){
		while(!sleeping){
			if(!KeyCodePerformer.isPause){
			fpsStartTime=System.currentTimeMillis();
			bufCanvas=g.getCanvas();
			keyWork();
			gamePaint(g);
			long fpsEndTime=System.currentTimeMillis();
			// frameDelay is updated only for frames under 33 ms: 10 ms of work sleeps 23. A slower
			// frame sleeps the last computed delay, which is 33 at first.
			if((fpsEndTime-fpsStartTime)<=33)
				frameDelay=(int)(33-(fpsEndTime-fpsStartTime));
			try{
				Thread.sleep(frameDelay);
			}catch(InterruptedException e){
				//do nothing
			}
			}
		}
	}
	private void keyWork(){
		switch(kcp.getKeyStates()){
		// fire or key '5'
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			// Fire is accepted only after the goal panel has been drawn at least 6 frames, so a
			// press arriving right away does not skip it.
			if(paintTime>5&&gameFlow==GF_GOAL){
				gameFlow=GF_OPEN;
				paintTime=0;
			}
			break;
		}
	}
	private void gamePaint(Graphics g){
		g.setColor(0,0,0);
		g.fillRect(0,0,KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
		mg.backgroundSpr.paint(g);
		familySpr.paint(g);
		if(gameFlow==GF_GOAL){
			mg.menuBackSpr.paint(g);
			mg.listNameSpr.setFrame(6);
			mg.listNameSpr.paint(g);
			// With the bonus on, the goal image sits 20 px from the panel top with the bonus image
			// 10 px below it. Otherwise the goal image is centred in the space above the button.
			if(MainControl.bonusOn){
				goalSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-goalSpr.getWidth())/2,mg.menuBackSpr.getY()+20);
				bonusSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-bonusSpr.getWidth())/2,goalSpr.getY()+goalSpr.getHeight()+10);
				bonusSpr.paint(g);
			}else{
				goalSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-goalSpr.getWidth())/2,mg.menuBackSpr.getY()+(mg.menuBackSpr.getHeight()-goalSpr.getHeight()-mg.buttionSpr.getHeight()-10)/2);
			}
			goalSpr.paint(g);
			mg.buttionSpr.paint(g);						
			// Both values are drawn 120 px right of the goal image, on rows 4 and 24 px below its
			// top.
			mg.drawNumber(g,mg.valueSpr,mg.goalPersons,goalSpr.getX()+120,goalSpr.getY()+4,mg.valueSpr.getWidth());
			mg.drawNumber(g,mg.valueSpr,mg.goalMoney,goalSpr.getX()+120,goalSpr.getY()+24,mg.valueSpr.getWidth());			
			paintTime++;
		}else if(gameFlow==GF_OPEN){
			// Each banner moves 8 px per frame until its x reaches the centred position. With no
			// snap, it can pass that position by up to 7 px.
			if(openDaySpr.getX()<(KeyCodePerformer.DEFAULT_WIDTH-openDaySpr.getWidth())/2){
				openDaySpr.move(8,0);
			}
			if(openSpr.getX()<(KeyCodePerformer.DEFAULT_WIDTH-openSpr.getWidth())/2){
				openSpr.move(8,0);
			}
			// The day banner's frame is chosen by mg.totalLevelNum.
			openDaySpr.setFrame(mg.totalLevelNum);
			openDaySpr.paint(g);
			openSpr.paint(g);
			// The end depends only on the open banner. time counts frames after it arrives, and
			// the check before the increment ends the loop on the 17th such frame.
			if(openSpr.getX()>=(KeyCodePerformer.DEFAULT_WIDTH-openSpr.getWidth())/2){
				if(time>15){
				sleeping=true;
				// Clearing bonusOn means the bonus image is not shown the next time this panel
				// appears.
				MainControl.bonusOn=false;
				}
				time++;
			}		
		}
		kcp.flushGraphics();
	}
}
