/*
 * Runs the second tutorial as a blocking loop: each pass of run() reads the key state, clears the
 * screen, draws the current step through paint(), flushes, then sleeps to fill a 33 ms frame.
 * gameFlow moves through five steps, which paint() advances on frame counters and fireKeyAction()
 * advances on fire or 5, once teachTime allows a press. Sprites, customer and chair vectors, the
 * close flag and the close animation all live in the shared MainTeach object. The loop ends only
 * when the step-five close animation finishes.
 */
package com.fenvinix.game.teach;

import android.graphics.Canvas;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;

public class Teach2 {
	
	/**
	 * Loads the step-one message image; the constructor calls it before setting gameFlow so
	 * messageSpr is ready for the first paint.
	 */
	private void loadPic()
	{
		newMessageSpr(0);
	}

	/**
	 * Passed unchanged to every nextFrame call, so animations advance as if each frame took 33 ms.
	 */
	long frameMoveDelay=33;//移动累计时间
	private long fpsStartTime,frameDelay;//游戏开始时间
	/**
	 * Holds one of the GF_SHOW_STEP values; written by the constructor, fireKeyAction and paint.
	 */
	public short gameFlow = 0;//教程流程
	public short 
	GF_SHOW_STEP1 = 0,
	GF_SHOW_STEP2 = 1,
	GF_SHOW_STEP3 = 2,
	GF_SHOW_STEP4 = 3,
	GF_SHOW_STEP5 = 4;//教程
	/**
	 * waitTime counts step-one frames with every chair taken; tempTime paces customer spawning in
	 * step one and the wait in step three.
	 */
	private int tempTime,waitTime;
	private Canvas bufCanvas;
	/**
	 * teachTime counts frames in which a message is drawn; a key press is accepted only once it
	 * exceeds 5 and then resets it to 0.
	 */
	private int inputDelay,teachTime;

	KeyCodePerformer kcp;
	Graphics g;
	MainTeach mt;
	/**
	 * Set only at the end of step five, which stops run().
	 */
	private boolean sleeping;

	public Teach2(KeyCodePerformer kcp,Graphics g,MainTeach mt) {
		this.kcp = kcp;
		this.g = g;
		this.mt = mt;
		frameDelay = 33;
		inputDelay = 0;
		loadPic();
		gameFlow = GF_SHOW_STEP1;
	}

	/**
	 * Drops the old reference before loading teach2_<teachNum>.png, so the old image can be
	 * reclaimed; for example 2 loads /images/teach/teach2_2.png.
	 */
	private void newMessageSpr(int teachNum) {
        if(mt.messageSpr != null)
        	mt.messageSpr = null;
        if(mt.messageSpr == null)
        	mt.messageSpr = loadImageTool.loadSprite("/images/teach/teach2_"+ teachNum +".png");
        System.gc();
	}

	public void run()
	{
		while(!sleeping)//检测 游戏状态
		{
			fpsStartTime = System.currentTimeMillis();//取系统时间
			bufCanvas = g.getCanvas();
			keyWork();
			gamePaint(g);//调用主图形渲染画面
			long fpsEndTime = System.currentTimeMillis();//运行走到到此的系统时间
			// Example: 20 ms of work gives a 13 ms sleep; work over 33 ms skips the sleep.
			frameDelay=(int)(fpsEndTime-fpsStartTime);//时间差，毫秒
			//框架间的时间不大于限制的时间
			if(frameDelay<=33)
			{
				try
				{
					// An interrupt only shortens this sleep; the loop keeps running.
					Thread.sleep((33)-frameDelay);//休眠一会        
				}
				catch(InterruptedException e)
				{}
			}
		}
	}

	//操作触发
	private void keyWork()
	{
		// Only fire and 5 are handled; every other key state is ignored.
		switch(kcp.getKeyStates())
		{
		case KeyCodePerformer.FIRE_PRESSED://确认键
		case KeyCodePerformer.NUM_5://数字键5
			// A press is acted on only after the current message has shown for at least 6 frames,
			// so one held key does not skip several steps.
			if(teachTime>5)
			{
				fireKeyAction();
				teachTime=0;
			}break;
		}
	}

	//精灵操作
	private void fireKeyAction() {
		// The same waitTime>33 condition under which paint shows the step-one message; otherwise
		// the press changes nothing.
		if(gameFlow == GF_SHOW_STEP1){
			if(waitTime>33){
				newMessageSpr(1);
				gameFlow = GF_SHOW_STEP2;
				waitTime = 0;
				tempTime = 0;
			}
		}else if (gameFlow == GF_SHOW_STEP2) {
			// Requires at least one element in addShowWaiterV; starts that first show, then moves
			// on whether or not it was already running.
			ShowControl shc = ((ShowControl)mt.addShowWaiterV.elementAt(0));
			if(!shc.getIsOnShow()){
				shc.setIsOnShow(true);
			}
			gameFlow = GF_SHOW_STEP3;
		}else if (gameFlow == GF_SHOW_STEP4) {
			newMessageSpr(3);
			gameFlow = GF_SHOW_STEP5;
		}else if (gameFlow == GF_SHOW_STEP5) {
			// isClose ensures the close animation starts once; paint polls it in step five.
			if(!mt.isClose){
				mt.isClose = true;
				mt.cf.setOpenOrClose(false);
			}
		}
	}

	private void gamePaint(Graphics g)
	{
		g.setColor(0,0,0);
		g.fillRect(0,0,KeyCodePerformer.DEFAULT_WIDTH,KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
		paint();
		kcp.flushGraphics();//刷新游戏画布
	}

	public void paint()
	{
		// The floor is drawn first in every step so everything else sits on top.
		mt.floorPaint();
		if(gameFlow == GF_SHOW_STEP1){
			mt.mainPaint();
			boolean waitSeatFreeOn = false;
			//查找是否还有空的等待座位
			for(int i = 0;i < mt.addWaitChairSetV.size();i++){
				WaitChairSeat wcs = (WaitChairSeat) mt.addWaitChairSetV.elementAt(i);
				if(!wcs.getIsOnChair()){
					waitSeatFreeOn = true;
					break;
				}
				waitSeatFreeOn = false;
			}
			if(!waitSeatFreeOn){
				// After 34 frames with every chair taken (about 1.1 s at 33 ms) the message box
				// appears.
				waitTime++;
				mt.arrowSpr.setPosition(mt.mapX-12,mt.mapY-8);
				mt.arrowSpr.paint(g);
				mt.arrowSpr.nextFrame(frameMoveDelay);
			}
			if(waitTime>33){
				// The box is centred horizontally and 10 px above vertical centre.
				mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT-mt.messageBackSpr.getHeight())/2-10);
				mt.messageBackSpr.paint(g);
				mt.titleSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2,mt.messageBackSpr.getY()-mt.titleSpr.getHeight()/2);
				mt.titleSpr.paint(g);
				mt.buttonSpr[2].setFrame(1);
				mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,
						mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight()-10);
				mt.buttonSpr[2].paint(g);
				// The message is centred between the top of the box and the top of the button.
				mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+(mt.buttonSpr[2].getY()-mt.messageBackSpr.getY()-mt.messageSpr.getHeight())/2);
				mt.messageSpr.paint(g);
				teachTime++;
			}
			if(waitSeatFreeOn){
				// While a seat is free a customer is added on every fifth frame: tempTime 0, 5, 10
				// and so on.
				if(tempTime%5==0)
					mt.addCustomer();
				tempTime++;
			}
		}else if (gameFlow == GF_SHOW_STEP2) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.arrowSpr.setPosition(mt.mapX - 12 , mt.mapY - 8);
			mt.arrowSpr.paint(g);
			mt.arrowSpr.nextFrame(frameMoveDelay);
			// Centres the box vertically in the space left above the function bar and one arrow
			// height.
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT-mt.function_backSpr.getHeight()-mt.arrowSpr.getHeight()-mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2,mt.messageBackSpr.getY()-mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,
					mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight()-10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+(mt.buttonSpr[2].getY()-mt.messageBackSpr.getY()-mt.messageSpr.getHeight())/2);
			mt.messageSpr.paint(g);
			//选项框选中效果
			mt.arrowSpr.setPosition(mt.function_backSpr.getX()+25+(mt.arrowSpr.getWidth()+5)*3,
					mt.function_backSpr.getY()-mt.arrowSpr.getHeight());
			mt.arrowSpr.paint(g);
			mt.selectSpr[3].setPosition(mt.function_backSpr.getX()+13+87,
					mt.function_backSpr.getY()+28);
			mt.selectSpr[3].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX()+10+90,
					mt.function_backSpr.getY()+25);
			mt.frameSpr[0].paint(g);
			mt.frameSpr[0].nextFrame(frameMoveDelay);
			teachTime++;
		}else if (gameFlow == GF_SHOW_STEP3) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.selectSpr[3].setPosition(mt.function_backSpr.getX()+13+87,
					mt.function_backSpr.getY()+28);
			mt.selectSpr[3].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX()+10+90,
					mt.function_backSpr.getY()+25);
			mt.frameSpr[0].paint(g);
			mt.frameSpr[0].nextFrame(frameMoveDelay);
			// Once the show ends, 34 more frames pass before step four loads message 2.
			ShowControl shc = ((ShowControl)mt.addShowWaiterV.elementAt(0));
			if(!shc.getIsOnShow()){
				tempTime ++ ;
				if(tempTime>33){
					newMessageSpr(2);
					gameFlow = GF_SHOW_STEP4;
					tempTime = 0;
				}
			}
		}else if (gameFlow == GF_SHOW_STEP4) {
			mt.mainPaint();
			mt.functionBackPaint();
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT-mt.function_backSpr.getHeight()-mt.arrowSpr.getHeight()-mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2,mt.messageBackSpr.getY()-mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,
					mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight()-10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+(mt.buttonSpr[2].getY()-mt.messageBackSpr.getY()-mt.messageSpr.getHeight())/2);
			mt.messageSpr.paint(g);
			mt.selectSpr[3].setPosition(mt.function_backSpr.getX()+13+87,
					mt.function_backSpr.getY()+28);
			mt.selectSpr[3].paint(g);
			teachTime++;
		}else if (gameFlow == GF_SHOW_STEP5) {
			// Step five skips mainPaint and draws only the function bar, the message and the
			// highlight.
			mt.functionBackPaint();
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT-mt.function_backSpr.getHeight()-mt.arrowSpr.getHeight()-mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2,mt.messageBackSpr.getY()-mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,
					mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight()-10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+(mt.buttonSpr[2].getY()-mt.messageBackSpr.getY()-mt.messageSpr.getHeight())/2);
			mt.messageSpr.paint(g);
			mt.selectSpr[3].setPosition(mt.function_backSpr.getX()+13+87,
					mt.function_backSpr.getY()+28);
			mt.selectSpr[3].paint(g);
			teachTime++;
			if(mt.isClose){//如果进入关闭程序
			// closePaint returns true when the animation is done; then MainTeach is sent to
			// GF_EXIT and run() stops.
			if(mt.cf.closePaint(g))//关闭动画
			{
				mt.gameFlow = mt.GF_EXIT;
				sleeping=true;
				System.gc();
			}
			}
		}
	}

}
