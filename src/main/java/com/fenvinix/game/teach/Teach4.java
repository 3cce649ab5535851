/*
 * Runs one tutorial stage as a self-timed loop that reads keys, moves through five flow steps and
 * repaints the scene held by MainTeach until a closing animation ends. run() calls keyWork and
 * then gamePaint about every 33 ms. keyWork passes accepted presses to fireKeyAction, which
 * advances gameFlow and swaps the message image. paint draws each step, and in step three it
 * advances gameFlow on its own. The frame counters teachTime, waitTime and tempTime are updated
 * while painting and read by the key code, so painting decides when a press can take effect.
 */
package com.fenvinix.game.teach;

import android.graphics.Canvas;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;

public class Teach4
{
	long frameMoveDelay = 33L;//移動圖frame的時間
	public short gameFlow = 0;//遊戲流程控制
	public short GF_SPA_STEP1 = 0;//遊戲流程控制
	public short GF_SPA_STEP2 = 1;//遊戲流程控制
	public short GF_SPA_STEP3 = 2;//遊戲流程控制
	public short GF_SPA_STEP4 = 3;//遊戲流程控制
	public short GF_SPA_STEP5 = 4;//遊戲流程控制
	KeyCodePerformer kcp;
	Graphics g;
	MainTeach mt;
	/**
	 * Counts painted frames that show a message box. It is zeroed on each accepted press and gates
	 * the next one.
	 */
	private int teachTime;
	/**
	 * waitTime counts step-one frames in which every wait chair is taken. tempTime counts step-one
	 * frames with a free chair, to pace arrivals, and later counts step-three frames in which the
	 * first masseur is idle.
	 */
	private int waitTime,tempTime;
	/**
	 * Set only after the close animation in step five reports done, which ends the run() loop.
	 */
	private boolean sleeping;//休眠
	private long fpsStartTime;//計算速度開始時間
	private int inputDelay;//按鍵停頓
	/**
	 * Reused in run() to hold the measured work time of the last frame.
	 */
	private long frameDelay;//計算延遲
	private Canvas bufCanvas;//快取畫布
	
	public Teach4(KeyCodePerformer kcp, Graphics g, MainTeach mt)
	{
		this.kcp = kcp;
		this.g = g;
		this.mt = mt;
		
		frameDelay = 33L;//更新畫面時間
		inputDelay = 0;
		loadPic();
	}
	private void loadPic()
	{
		newMessageSpr("teach4_0");
	}
	/**
	 * Drops the current message sprite before loading the image named teachName from
	 * /images/teach/. The second check is therefore always true. System.gc then asks for the old
	 * image to be reclaimed.
	 */
	private void newMessageSpr(String teachName)
	{
		if (mt.messageSpr != null)
			mt.messageSpr = null;
		if (mt.messageSpr == null)
			mt.messageSpr = loadImageTool.loadSprite("/images/teach/" +teachName+ ".png");//ini spr
		
		System.gc();
	}
	/**
	 * Blocks the calling thread until sleeping is set. A frame that takes 10 ms sleeps the
	 * remaining 23 ms. A frame that takes over 33 ms is not padded.
	 */
	public void run()
	{
		while (!sleeping)
		{
			fpsStartTime = System.currentTimeMillis();
			
				bufCanvas = g.getCanvas();//設定畫布快取
                keyWork();//按鍵處理
				gamePaint(g);//rpg精靈動態繪製
			
			long fpsEndTime = System.currentTimeMillis();
			frameDelay = (int) (fpsEndTime - fpsStartTime);
			if (frameDelay <= 33L)
			{
				try
				{
					Thread.sleep(33L - frameDelay);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}
	private void keyWork()
	{
		// Fire and the digit key 5 both confirm. teachTime only counts frames that show a message,
		// so a press needs more than 5 such frames since the last accepted one.
		switch (kcp.getKeyStates())
		{
			case KeyCodePerformer.FIRE_PRESSED:
			case KeyCodePerformer.NUM_5:
				if (teachTime > 5)
				{
					fireKeyAction();//空白鍵狀態
					teachTime = 0;
				}
				break;
		}
	}
	/**
	 * Step three has no branch, so presses there do nothing. That step ends only from paint().
	 */
	private void fireKeyAction()
	{
		if(gameFlow == GF_SPA_STEP1)
		{
			// Accepted only after the all-chairs-full arrow has shown for more than 33 frames.
			if(waitTime > 33)
			{
				newMessageSpr("teach4_1");
				gameFlow = GF_SPA_STEP2;
				waitTime = 0;
				tempTime = 0;
			}
		}
		else if(gameFlow == GF_SPA_STEP2)
		{
			// If the first masseur is idle and the first massage chair is occupied, the customer
			// whose draw number matches that chair's wait number is taken off the massage. The
			// masseur is then marked busy. The flow moves to step three whether or not this
			// happens.
			MassageControl mc = (MassageControl)mt.addMassageWaiterV.elementAt(0);
			if (!mc.getIsOnMassage())//是否有人在按摩
			{
				MassageSeat mst = (MassageSeat)mt.addMassageChairSetV.elementAt(0);
				if (mst.getIsOnMassage())
				{
					for (int i=0;i<mt.addCustomerV.size();i++)
					{
						CustomerControl cc = (CustomerControl)mt.addCustomerV.elementAt(i);
						if (cc.getDrawNum() == mst.getWaitChairNum())
						{
							cc.setCustomerMassageOff();
							mc.setIsOnMassage(true);
						}
					}
				}
			}
			
			gameFlow = GF_SPA_STEP3;
		}
		else if(gameFlow == GF_SPA_STEP4)
		{
			// The next message image is loaded before the step changes, so step five's first frame
			// already draws it.
			newMessageSpr("teach2_3");
			gameFlow = GF_SPA_STEP5;
		}
		else if(gameFlow == GF_SPA_STEP5)
		{
			// Guarded so the close animation is started once even if the key is pressed again.
			if (!mt.isClose)
			{
				mt.isClose = true;
				mt.cf.setOpenOrClose(false);
			}
		}
	}
	/**
	 * Clears the whole default-size screen to black before drawing, then pushes the finished frame
	 * out.
	 */
	private void gamePaint(Graphics g) {//繪圖 flash
		g.setColor(0,0,0);//設定背景顏色
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT, bufCanvas);//設定背景範圍
		paint();
		
		kcp.flushGraphics();//繪畫快取畫面
	}
	
	/**
	 * The floor, water and massage animation are drawn in every step. Everything after them
	 * depends on gameFlow.
	 */
	public void paint()
	{
		mt.floorPaint();//地板
		mt.waterSpr.setPosition(mt.backgroundSpr.getX()+102, mt.backgroundSpr.getY()+121);
		mt.waterSpr.paint(g);
		mt.massageMoveSpr.setPosition(mt.backgroundSpr.getX()+103, mt.backgroundSpr.getY()+123);
		mt.massageMoveSpr.paint(g);//按摩動畫
			
		mt.massageMoveSpr.nextFrame(frameMoveDelay);
		
		if(gameFlow == GF_SPA_STEP1)
		{
			mt.mainPaint();
			boolean waitSeatFreeOn = false;
			// waitSeatFreeOn ends true if any chair is empty. With no chairs at all it stays
			// false, so the arrow and message path is taken.
			for(int waitSeatTime = 0 ; waitSeatTime < mt.addWaitChairSetV.size(); waitSeatTime++)
			{
				WaitChairSeat wcs = (WaitChairSeat)mt.addWaitChairSetV.elementAt(waitSeatTime);
				if (!wcs.getIsOnChair())//是否有客人坐著
				{
					waitSeatFreeOn = true;
					break;
				}
				else
					waitSeatFreeOn = false;
			}
			if(!waitSeatFreeOn)
			{
				waitTime++;
				mt.arrowSpr.setPosition(mt.mapX+10, mt.mapY+40);
				mt.arrowSpr.paint(g);
				mt.arrowSpr.nextFrame(frameMoveDelay);
			}
			// The message box shows only once all chairs have stayed full for more than 33 frames.
			// Only then does teachTime count, so presses are ignored until the box is visible.
			if(waitTime > 33)
			{
				mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT - mt.messageBackSpr.getHeight())/2 - 10);
				mt.messageBackSpr.paint(g);
				mt.titleSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2, mt.messageBackSpr.getY() - mt.titleSpr.getHeight()/2);
				mt.titleSpr.paint(g);											
				mt.buttonSpr[2].setFrame(1);
				mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight() - 10);
				mt.buttonSpr[2].paint(g);
				// Centers the message between the box top and the button top. With the box at
				// y=100, the button at y=180 and a 40 px message, it lands at
				// 100+(180-100-40)/2=120.
				mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+ (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight())/2);					
				mt.messageSpr.paint(g);
				teachTime++;
			}
			if(waitSeatFreeOn)
			{
				// A customer is added on frames 0, 5, 10 and so on of the free-chair count, not on
				// every frame.
				if(tempTime % 5 == 0)
					mt.addCustomer();//新增客人
				tempTime++;
			}
			// Returns so none of the later step branches run in the same frame.
			return;
		}
		else if(gameFlow == GF_SPA_STEP2)
		{
			mt.mainPaint();
			mt.functionBackPaint();
			mt.frameSpr[0].setPosition(mt.mapX, mt.mapY+50);
			mt.frameSpr[0].paint(g);

			// Centers the box vertically in the height left above the function bar and arrow. A
			// 320 px screen with a 60 px bar, a 20 px arrow and a 120 px box gives
			// y=(320-60-20-120)/2=60.
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2, mt.messageBackSpr.getY() - mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);											
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+ (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight())/2);					
			mt.messageSpr.paint(g);
			
			// Places the arrow five arrow-widths plus 5 px gaps past a 30 px margin. A 20 px arrow
			// lands at bar x+155, just before selectSpr[5] at x+158.
			mt.arrowSpr.setPosition(mt.function_backSpr.getX()+30+(mt.arrowSpr.getWidth()+5)*5, mt.function_backSpr.getY()-mt.arrowSpr.getHeight());
			mt.arrowSpr.paint(g);
			mt.arrowSpr.nextFrame(frameMoveDelay);
			
			mt.selectSpr[5].setPosition(mt.function_backSpr.getX() + 13 + 145,mt.function_backSpr.getY() + 28);
			mt.selectSpr[5].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + (20-10)+150 - 4,mt.function_backSpr.getY() + 25);
			mt.frameSpr[0].paint(g);
			mt.frameSpr[0].nextFrame(frameMoveDelay);
			teachTime++;
		}
		else if(gameFlow == GF_SPA_STEP3)
		{
			mt.mainPaint();
			mt.functionBackPaint();
			mt.selectSpr[5].setPosition(mt.function_backSpr.getX() + 13 + 145,mt.function_backSpr.getY() + 28);
			mt.selectSpr[5].paint(g);
			mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + (20-10)+150 - 4,mt.function_backSpr.getY() + 25);
			mt.frameSpr[0].paint(g);
			mt.frameSpr[0].nextFrame(frameMoveDelay);
			MassageControl mc = (MassageControl)mt.addMassageWaiterV.elementAt(0);
			if (!mc.getIsOnMassage())//是否有人在按摩
			{
				// tempTime is not reset while the masseur is busy, so the idle frames add up
				// across gaps until they pass 33.
				tempTime++;
				if(tempTime > 33)
				{
					newMessageSpr("teach3_2");
					gameFlow = GF_SPA_STEP4;
					tempTime = 0;
				}
			}
		}
		else if(gameFlow == GF_SPA_STEP4)
		{
			mt.mainPaint();
			mt.functionBackPaint();
			
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2, mt.messageBackSpr.getY() - mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);											
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+ (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight())/2);					
			mt.messageSpr.paint(g);
			
			mt.selectSpr[5].setPosition(mt.function_backSpr.getX() + 13 + 145,mt.function_backSpr.getY() + 28);
			mt.selectSpr[5].paint(g);
			teachTime++;
		}
		else if(gameFlow == GF_SPA_STEP5)
		{
			// The floor is drawn, but mainPaint is not called in this step.
			mt.functionBackPaint();
			
			mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth())/2,(KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight())/2);
			mt.messageBackSpr.paint(g);
			mt.titleSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth()-mt.titleSpr.getWidth())/2, mt.messageBackSpr.getY() - mt.titleSpr.getHeight()/2);
			mt.titleSpr.paint(g);											
			mt.buttonSpr[2].setFrame(1);
			mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.buttonSpr[2].getWidth())/2,mt.messageBackSpr.getY()+mt.messageBackSpr.getHeight()-mt.buttonSpr[2].getHeight() - 10);
			mt.buttonSpr[2].paint(g);
			mt.messageSpr.setPosition(mt.messageBackSpr.getX()+(mt.messageBackSpr.getWidth()-mt.messageSpr.getWidth())/2,mt.messageBackSpr.getY()+ (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight())/2);					
			mt.messageSpr.paint(g);
			
			mt.selectSpr[5].setPosition(mt.function_backSpr.getX() + 13 + 145,mt.function_backSpr.getY() + 28);
			mt.selectSpr[5].paint(g);
			teachTime++;
			
			if(mt.isClose)
			{
				// When the close animation reports done, control returns to MainTeach's exit flow
				// and the loop in run() stops after this frame.
				if(mt.cf.closePaint(g))
				{
					mt.gameFlow = mt.GF_EXIT;
					sleeping = true;
				    System.gc();
				}
			}
			
		}
	}
	
}
