/*
 * Runs a tutorial screen for the bath-house game. The constructor loads sprites and, when allowed,
 * restores saved progress from a record store. It then builds seats, staff, trash spots and 21
 * customers from bundled map and customer data, and starts looping background music. run() repeats
 * key handling and painting about every 33 ms until the player either declines the dialog or
 * confirms it and the tutorial picked by the saved level (Teach1 to Teach4) runs to its end. Both
 * exits stop the music, set MainControl.flow and bonusOn, and set sleeping so run() returns.
 */
package com.fenvinix.game.teach;

import android.graphics.Canvas;

import com.fenvinix.game.ChangFrame;
import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

/**
 * Satisfies PaintInterface through paint(). mainPaint, addCustomer, addTrash and functionBackPaint
 * are public but not called in this class; the Teach classes are handed this object.
 */
public class MainTeach implements PaintInterface {
	public Sprite closeSpr,steamopenSpr;
	public NewSprite room_smokeSpr,massageMoveSpr,steam_smokeSpr,massage_smokeSpr,show_smokerSpr,hard_smokeSpr,arrowSpr;
	public Sprite daySpr,backgroundSpr,waterSpr,messageSpr,lockSpr,function_backSpr,messageBackSpr,titleSpr;
	public Sprite hp1Spr,hp2Spr,moneySpr,personsSpr,scaleBarSpr;
	private NewSprite smokeSpr,bathTrashSpr,angrySpr, enjoySpr,spaSpr,steamSpr,jumpSpr;
	private Sprite floorTrashSpr,newspaperSpr;
	public Sprite buttonSpr[],selectSpr[];
	public NewSprite frameSpr[];
	private NewSprite waiterSpr[],customerShowerSpr[],customerWaitSpr[],customerFaceSpr[];
	/**
	 * Indexed [column][row]. Row 0 is never written by the reader, so data rows run
	 * 1..mapLength-1. Columns 0 and 1 hold x and y, and column 2 marks a shower seat with 0.
	 */
	public short customerData[][];
	/**
	 * Indexed [column][row] like customerData. Columns 0 and 1 are x and y. Column 2 holds the
	 * seat kind (0 wait chair, 1 massage chair), column 3 the staff kind (0 to 5), and column 4
	 * the trash kind (0 floor, 1 bath).
	 */
	public short mapData[][];
	/**
	 * Filled with six bytes from the saved record by readToRMS.
	 */
	public byte functionLv[];
	KeyCodePerformer kcp;
	/**
	 * Setting sleeping to true ends the run() loop. RMS_Exist comes from kcp.findRS() and gates
	 * readRMS.
	 */
	public boolean sleeping,isClose,moveOn,RMS_Exist=false;
	public Random randTime;
	/**
	 * iconSelect is 0 or 1 in the ask dialog; the left and right keys wrap it between the two
	 * buttons.
	 */
	public int iconSelect,mapX,mapY;
	public long fpsStartTime;
	/**
	 * totalLevelNum is the saved level and picks the tutorial, the customer file and the extra
	 * sprites. totalNum is the unlocked slot count, from 2 to 5.
	 */
	public byte totalLevelNum=0,totalNum;
	/**
	 * functionBackPaint draws showerScaleValue*2-24 bar columns: 60 gives 96, and the 20 used at
	 * level 0 gives 16.
	 */
	public short showerScaleValue=60;
	public int totalMoney=0;
	/**
	 * paintTime counts paint() calls since the last accepted fire press and rate-limits that key.
	 */
	private int gameNo,paintTime;
	private long frameDelay;
	private int inputDelay;
	public ChangFrame cf;
	/**
	 * Row capacity of mapData and customerData, and the bound for the mapSet and mainPaint loops.
	 */
	private short mapLength=170;
	/**
	 * mapSet fills these vectors. Each element is built with its row index minus one.
	 */
	public Vector addWaitChairSetV=new Vector(),addShowerSetV=new Vector(),addSteamSeatV=new Vector();
	public Vector addMassageChairSetV=new Vector();
	public Vector addSpaWaiterV=new Vector(),addMassageWaiterV=new Vector(),addScaleWaiterV=new Vector(),addShowWaiterV=new Vector();
	public Vector addServiceWaiterV=new Vector(),addCleanerWaiterV=new Vector();
	public Vector addFloorTrashV=new Vector(),addBathTrashV=new Vector();
	public Vector addCustomerV=new Vector();
	Graphics g;
	private Canvas bufCanvas;
	
	/**
	 * Order matters here: readRMS must run before init, because init reads totalLevelNum to choose
	 * the scale value, extra sprites and customer file. With gameNo 0, or no saved store, the
	 * level stays 0.
	 */
	public MainTeach(KeyCodePerformer kcp,Graphics g,int gameNo) {
		this.kcp=kcp;
		this.g=g;	
		this.gameNo=gameNo;
		frameDelay=33;
		inputDelay=0;
		RMS_Exist=kcp.findRS();	
		loadPic();
		if(gameNo!=0&&RMS_Exist){
			readRMS();
		}
		init();	
		cf=new ChangFrame(kcp.DEFAULT_WIDTH,kcp.DEFAULT_HEIGHT,20);
		// A MusicPlayer for R.raw.store is created with the stored volume, set to repeat and
		// started at once.
		kcp.mp=new MusicPlayer(kcp.getContext(), R.raw.store);
		kcp.mp.setVolume(kcp.getVolume());
		kcp.mp.setRepeat(true);
		kcp.mp.getPlayer().start();
		System.gc();
	}
	/**
	 * Allocates every sprite array and both data tables before loading images. The loop bound of 6
	 * covers waiterSpr and selectSpr; only the first 3 buttons and the first 4 frames are loaded
	 * inside it.
	 */
	private void loadPic(){
		randTime=new Random();
		functionLv=new byte[6];
		buttonSpr=new Sprite[3];
		frameSpr=new NewSprite[4];
		selectSpr=new Sprite[6];
		mapData=new short[5][mapLength];
		customerData=new short[3][mapLength];
		customerShowerSpr=new NewSprite[2];
		customerWaitSpr=new NewSprite[2];
		customerFaceSpr=new NewSprite[11];
		waiterSpr=new NewSprite[6];
		System.gc();	
		arrowSpr=NewSprite.getNewSprite("arrow0", "/file/newsprite/");
		backgroundSpr=loadImageTool.loadSprite("/images/game/background.png");
		function_backSpr=loadImageTool.loadSprite("/images/game/function_back.png");
		// Centers the function panel horizontally and sits it on the bottom edge.
		function_backSpr.setPosition((kcp.DEFAULT_WIDTH-function_backSpr.getWidth())/2,(kcp.DEFAULT_HEIGHT-function_backSpr.getHeight()));
		scaleBarSpr=loadImageTool.loadSprite("/images/game/scalebar.png",96,1);
		lockSpr=loadImageTool.loadSprite("/images/game/lock.png");
		messageBackSpr=loadImageTool.loadSprite("/images/store/menuback.png");
		daySpr=loadImageTool.loadSprite("/images/game/day.png", 1, 10);
		daySpr.setPosition(0, 0);
		closeSpr=loadImageTool.loadSprite("/images/game/close.png");
		spaSpr=NewSprite.getNewSprite("feel_0", "/file/newsprite/");
		steamSpr=NewSprite.getNewSprite("feel_1", "/file/newsprite/");	
		hp1Spr=loadImageTool.loadSprite("/images/game/hp1.png");
		hp2Spr=loadImageTool.loadSprite("/images/game/hp2.png",10,1);
		smokeSpr=NewSprite.getNewSprite("smoke0", "/file/newsprite/");
		floorTrashSpr=loadImageTool.loadSprite("/images/game/trash0.png");
		bathTrashSpr=NewSprite.getNewSprite("trash_0", "/file/newsprite/");
		newspaperSpr=loadImageTool.loadSprite("/images/game/newspaper0.png");
		hard_smokeSpr=NewSprite.getNewSprite("hard_smoke_0", "/file/newsprite/");
		steam_smokeSpr=NewSprite.getNewSprite("smoke_room_0", "/file/newsprite/");
		massage_smokeSpr=NewSprite.getNewSprite("sap_0", "/file/newsprite/");
		angrySpr=NewSprite.getNewSprite("garbage", "/file/newsprite/");
		enjoySpr=NewSprite.getNewSprite("flower", "/file/newsprite/");
		moneySpr=loadImageTool.loadSprite("/images/game/showmoney.png", 11, 1);
		personsSpr=loadImageTool.loadSprite("/images/game/pepolenum.png",10,1);
		jumpSpr=NewSprite.getNewSprite("jump", "/file/newsprite/");
		titleSpr=loadImageTool.loadSprite("/images/teach/title.png");
		for(int i=0;i<6;i++){
			waiterSpr[i]=NewSprite.getNewSprite("waiter_"+i, "/file/newsprite/");
			selectSpr[i]=loadImageTool.loadSprite("/images/game/select"+i+".png");
			if(i<3){
				buttonSpr[i]=loadImageTool.loadSprite("/images/store/button"+i+".png",3,1);
			}
			if(i<4){
				frameSpr[i]=NewSprite.getNewSprite("frame_"+i, "/file/newsprite/");
			}
		}
		// The first dialog shows teach1; fireKeyAction swaps it for teach2 when the player
		// confirms.
		newMessageSpr(1);	
		System.gc();
	}
	/**
	 * Drops the old message image before loading "/images/teach/teach"+teachNum+".png". A teachNum
	 * of 2, for example, loads teach2.png.
	 */
	private void newMessageSpr(int teachNum){
		if(messageSpr!=null){
			messageSpr=null;
		}	
		if(messageSpr==null){
			messageSpr=loadImageTool.loadSprite("/images/teach/teach"+teachNum+".png");
		}
		System.gc();
	}
	private void init(){		
		// Level 0 starts with a shorter shower scale (20) than every other level (60).
		if(totalLevelNum==0){
			showerScaleValue=20;
		}else{
			showerScaleValue=60;
		}
		// Maps level to unlocked slots: levels 0 and 1 give 2, level 2 gives 3, levels 3 to 5 give
		// 4, and 6 or more give 5.
		totalNum=2;
		if(totalLevelNum>=2&&totalLevelNum<3){
			totalNum=3;
		}else if(totalLevelNum>=3&&totalLevelNum<6){
			totalNum=4;	
		}else if(totalLevelNum>=6){
			totalNum=5;
		}
		// Steam room sprites are loaded only from level 3, and massage sprites only from level 6.
		if(totalLevelNum>=3){
			room_smokeSpr=NewSprite.getNewSprite("room_smoke_0", "/file/newsprite/");
			steamopenSpr=loadImageTool.loadSprite("/images/game/steamopen.png");
		}
		if(totalLevelNum>=6){
			massageMoveSpr=NewSprite.getNewSprite("water_0", "/file/newsprite/");
			waterSpr=loadImageTool.loadSprite("/images/game/water.png");
		}		
		mapSet();
		newCustomer();
		// Every init ends with the confirm dialog as the first state.
		this.gameFlow=this.GF_ASK;
	}	
	/**
	 * Game flow states, stored as instance fields: the ask dialog, the started tutorial message,
	 * and exit, which suppresses painting.
	 */
	public short GF_ASK=0;
	public short GF_START=1;
	public short GF_EXIT=2;	
	public short gameFlow=GF_ASK;
	/**
	 * Defaults to true and is overwritten from the saved record.
	 */
	public boolean closeMenuBar=true;
	/**
	 * nextInt()%range lies in -(range-1)..range-1, so abs gives 0..range-1. For example, -17%11 is
	 * -6, which becomes 6. A range of 0 throws ArithmeticException.
	 */
	public int randTime(int range){	
		return Math.abs((randTime.nextInt()%range));
	}
	/**
	 * Creates 21 customers, each with a random type from 0 to 10. Type 1 uses the second shower
	 * and wait sprite set; the others share the first set with a face per type. Template sprites
	 * are loaded lazily and cached in the arrays. The arrays are nulled at the end, so this can
	 * run only once per instance.
	 */
	private void newCustomer(){
		for(int i=0;i<21;i++){
			int type=randTime(11);
			if(type!=1){
				if(customerShowerSpr[0]==null){
					customerShowerSpr[0]=NewSprite.getNewSprite("g_shower0", "/file/newsprite/");
				}
				if(customerWaitSpr[0]==null){
					customerWaitSpr[0]=NewSprite.getNewSprite("g_wait0", "/file/newsprite/");
				}
				if(customerFaceSpr[type]==null){
					customerFaceSpr[type]=NewSprite.getNewSprite("g_face"+type, "/file/newsprite/");
				}
				// Animated parts are wrapped in new NewSprite instances per customer.
				// newspaperSpr, hp1Spr and hp2Spr are passed as the same objects to every
				// customer.
				addCustomerV.addElement(new CustomerControl(kcp,this,new NewSprite(jumpSpr),new NewSprite(customerShowerSpr[0]),
				new NewSprite(customerWaitSpr[0]),new NewSprite(customerFaceSpr[type]),newspaperSpr,hp1Spr,hp2Spr,
				new NewSprite(spaSpr),new NewSprite(steamSpr),new NewSprite(angrySpr),new NewSprite(enjoySpr)));
			}else if(type==1){
				if(customerShowerSpr[1]==null){
					customerShowerSpr[1]=NewSprite.getNewSprite("g_shower1", "/file/newsprite/");
				}
				if(customerWaitSpr[1]==null){
					customerWaitSpr[1]=NewSprite.getNewSprite("g_wait1", "/file/newsprite/");
				}
				if(customerFaceSpr[1]==null){
					customerFaceSpr[1]=NewSprite.getNewSprite("g_face1", "/file/newsprite/");
				}
				addCustomerV.addElement(new CustomerControl(kcp,this,new NewSprite(jumpSpr),new NewSprite(customerShowerSpr[type]),
				new NewSprite(customerWaitSpr[type]),new NewSprite(customerFaceSpr[type]),newspaperSpr,hp1Spr,hp2Spr,
				new NewSprite(spaSpr),new NewSprite(steamSpr),new NewSprite(angrySpr),new NewSprite(enjoySpr)));
			}
		}
		// Releases the template arrays so only the customers' own sprites hold them.
		customerShowerSpr=null;
		customerWaitSpr=null;
		customerFaceSpr=null;
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
		System.gc();
	}
	/**
	 * Loads both tables, then walks rows 1 to 169. A single row can add to several vectors, one
	 * per column it matches. Objects get index i-1, so the first data row gets 0. For example, row
	 * 5 with column 3 equal to 4 adds a SteamSeat and a SteamControl, both with index 4.
	 */
	private void mapSet(){
		readMapExcelSet();
		readCustomerExcelSet(totalLevelNum);
		for(int i=1;i<mapLength;i++){
			if(mapData[2][i]==0){
				this.addWaitChairSetV.addElement(new WaitChairSeat(mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[2][i]==1){
				this.addMassageChairSetV.addElement(new MassageSeat(mapData[0][i],mapData[1][i],i-1));
			}
			// Shower seats come from the level's customer table, not from the shared map table.
			if(customerData[2][i]==0){
				this.addShowerSetV.addElement(new ShowerSeat(customerData[0][i],customerData[1][i],i-1));
			}
			if(mapData[3][i]==0){
				// Staff of one kind share a waiter sprite, but each gets its own smoke NewSprite.
				this.addScaleWaiterV.addElement(new ScaleControl(kcp,this,waiterSpr[0],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[3][i]==1){
				this.addCleanerWaiterV.addElement(new CleanerControl(kcp,this,waiterSpr[1],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[3][i]==2){
				this.addServiceWaiterV.addElement(new ServiceControl(kcp,this,waiterSpr[2],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[3][i]==3){
				this.addShowWaiterV.addElement(new ShowControl(kcp,this,waiterSpr[3],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[3][i]==4){
				this.addSteamSeatV.addElement(new SteamSeat(mapData[0][i],mapData[1][i],i-1));
				this.addSpaWaiterV.addElement(new SteamControl(kcp,this,waiterSpr[4],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[3][i]==5){
				this.addMassageWaiterV.addElement(new MassageControl(kcp,this,waiterSpr[5],new NewSprite(smokeSpr),mapData[0][i],mapData[1][i],i-1));
			}
			// Every floor trash spot shares floorTrashSpr; bath trash spots each get their own
			// NewSprite.
			if(mapData[4][i]==0){
				this.addFloorTrashV.addElement(new FloorTrashControl(kcp,this,floorTrashSpr,mapData[0][i],mapData[1][i],i-1));
			}
			if(mapData[4][i]==1){
				this.addBathTrashV.addElement(new BathTrashControl(kcp,this,new NewSprite(bathTrashSpr),mapData[0][i],mapData[1][i],i-1));
			}
		}
		System.gc();
	}
	/**
	 * Blocks the calling thread. Each frame's work time is subtracted from 33 ms: a 20 ms frame
	 * sleeps 13 ms, and a frame of 33 ms or more does not sleep.
	 */
	public void run(){
		while(!sleeping){
		  if(!kcp.isPause){
			  fpsStartTime=System.currentTimeMillis();
			  // The canvas is fetched every frame because gamePaint's fillRect needs it.
			  bufCanvas = g.getCanvas();
			  keyWork();
			  gamePaint(g);
			  long fpsEndTime=System.currentTimeMillis();
			  frameDelay=(int)(fpsEndTime-fpsStartTime);
			  if(frameDelay<=33){ 
				 try {
						Thread.sleep(33-frameDelay);
				 } catch (InterruptedException e) { }
			  }
		  }
		}
	 }	
	/**
	 * Handles one key state per frame. Up, down and other keys are ignored.
	 */
	private void keyWork(){    
		  switch(kcp.getKeyStates()){
		  	// fire / key 5
		  	case KeyCodePerformer.FIRE_PRESSED:case KeyCodePerformer.NUM_5:
		  			// Requires more than five paints since the last accepted press, so a held key
		  			// fires at most about once every six frames.
		  			if(this.paintTime>5){
		  					this.fireKeyAction();
		  					this.paintTime=0;
		}
		  			break;
		  
		  	// right / key 6
		  	case KeyCodePerformer.RIGHT_PRESSED:case KeyCodePerformer.NUM_6:
		  			this.rightKeyAction();
		  			break;
			
		  	// left / key 4
		  	case KeyCodePerformer.LEFT_PRESSED:case KeyCodePerformer.NUM_4:
					this.leftKeyAction();
					break;
		  }    
	 }
	/**
	 * In the ask state, iconSelect 0 confirms and loads message 2. Any other value leaves the
	 * screen: flow becomes 6 when gameNo is 0 or the level is 0, otherwise 7, and bonusOn is
	 * false. In the start state, only levels 0, 2, 3 and 6 launch a tutorial; other levels do
	 * nothing on fire.
	 */
	private void fireKeyAction(){
		if(this.gameFlow==this.GF_ASK){
			if(this.iconSelect==0){
				newMessageSpr(2);
				this.gameFlow=this.GF_START;
			}else{
				exit();
				sleeping=true;
				MainControl.bonusOn=false;
				if(gameNo==0){
					MainControl.flow=6;
				}else if(totalLevelNum==0){
					MainControl.flow=6;
				}else{
					MainControl.flow=7;
				}
				System.gc();
			}
		}else if(this.gameFlow==this.GF_START){
			if(this.totalLevelNum==0){
				// Teach1.run() returns before exit() runs. sleeping is then set, so this class's
				// own loop ends on its next check.
				new Teach1(kcp,g,this).run();
				exit();
				MainControl.bonusOn=true;
				MainControl.flow=6;
				sleeping=true;
			}else if(this.totalLevelNum==2){
				new Teach2(kcp,g,this).run();
				exit();
				MainControl.bonusOn=true;
				MainControl.flow=7;
				sleeping=true;
			}else if(this.totalLevelNum==3){
				new Teach3(kcp,g,this).run();
				exit();
				MainControl.bonusOn=true;
				MainControl.flow=7;
				sleeping=true;
			}else if(this.totalLevelNum==6){
				new Teach4(kcp,g,this).run();
				exit();
				MainControl.bonusOn=true;
				MainControl.flow=7;
				sleeping=true;
			}
		}
	}
	/**
	 * With two buttons, left and right both toggle between 0 and 1. In any other state they do
	 * nothing.
	 */
	private void leftKeyAction(){
		if(this.gameFlow==this.GF_ASK){
			this.iconSelect--;
			if(this.iconSelect<0){
				this.iconSelect=1;
			}	
		}
	}
	private void rightKeyAction(){
		if(this.gameFlow==this.GF_ASK){
			this.iconSelect++;
			if(this.iconSelect>1){
				this.iconSelect=0;
				
			}
		}
	}
	/**
	 * Clears to black each frame, skips content in the exit state, then flushes the buffer.
	 */
	private void gamePaint(Graphics g){	
		g.setColor(0,0,0);
		g.fillRect(0, 0,kcp.DEFAULT_WIDTH,kcp.DEFAULT_HEIGHT,bufCanvas);  
		if(this.gameFlow!=this.GF_EXIT){
			this.paint();
		}
		kcp.flushGraphics();
	}
	@Override
	public void paint(){
		this.floorPaint();
		if(this.gameFlow==this.GF_ASK){
			messageBackSpr.setPosition((kcp.DEFAULT_WIDTH-messageBackSpr.getWidth())/2, (kcp.DEFAULT_HEIGHT-messageBackSpr.getHeight())/2-10);
			messageBackSpr.paint(g);
			if(iconSelect==0){
				buttonSpr[0].setFrame(1);
				buttonSpr[0].setPosition(messageBackSpr.getX()+10,messageBackSpr.getY()+messageBackSpr.getHeight()-buttonSpr[0].getHeight()-10);
				buttonSpr[0].paint(g);
				buttonSpr[1].setFrame(0);
				buttonSpr[1].setPosition(messageBackSpr.getX()+messageBackSpr.getWidth()-buttonSpr[1].getWidth()-10,messageBackSpr.getY()+messageBackSpr.getHeight()-buttonSpr[1].getHeight()-10);
				buttonSpr[1].paint(g);
			}else{
				buttonSpr[0].setFrame(0);
				buttonSpr[0].setPosition(messageBackSpr.getX()+10,messageBackSpr.getY()+messageBackSpr.getHeight()-buttonSpr[0].getHeight()-10);
				buttonSpr[0].paint(g);
				buttonSpr[1].setFrame(1);
				buttonSpr[1].setPosition(messageBackSpr.getX()+messageBackSpr.getWidth()-buttonSpr[1].getWidth()-10,messageBackSpr.getY()+messageBackSpr.getHeight()-buttonSpr[1].getHeight()-10);
				buttonSpr[1].paint(g);
			}
			messageSpr.setPosition(messageBackSpr.getX()+(messageBackSpr.getWidth()-messageSpr.getWidth())/2,messageBackSpr.getY()+(buttonSpr[0].getY()-messageBackSpr.getY()-messageSpr.getHeight())/2);
			messageSpr.paint(g);	
		}else if(this.gameFlow==this.GF_START){
			messageBackSpr.setPosition((kcp.DEFAULT_WIDTH-messageBackSpr.getWidth())/2, (kcp.DEFAULT_HEIGHT-messageBackSpr.getHeight())/2-10);
			messageBackSpr.paint(g);
			buttonSpr[2].setFrame(1);
			buttonSpr[2].setPosition(messageBackSpr.getX()+(messageBackSpr.getWidth()-buttonSpr[2].getWidth())/2,messageBackSpr.getY()+messageBackSpr.getHeight()-buttonSpr[2].getHeight()-10);
			buttonSpr[2].paint(g);
			messageSpr.setPosition(messageBackSpr.getX()+(messageBackSpr.getWidth()-messageSpr.getWidth())/2,messageBackSpr.getY()+(buttonSpr[2].getY()-messageBackSpr.getY()-messageSpr.getHeight())/2);
			messageSpr.paint(g);	
		}
		this.paintTime++;
	}
	/**
	 * Draws the panel, then the digit rows through drawNumber, then the scale bar, then locks on
	 * the slots that are not yet unlocked.
	 */
	public void functionBackPaint(){
		function_backSpr.paint(g);
		this.drawNumber(g, this.moneySpr, 6, this.function_backSpr.getX()+this.function_backSpr.getWidth()-25, this.function_backSpr.getY()+6,this.moneySpr.getWidth());
		this.drawNumber(g, this.moneySpr, 6, this.function_backSpr.getX()+this.function_backSpr.getWidth()-67, this.function_backSpr.getY()+6,this.moneySpr.getWidth());
		this.drawNumber(g, this.personsSpr, 2, this.function_backSpr.getX()+this.function_backSpr.getWidth()-25, this.function_backSpr.getY()+18,this.moneySpr.getWidth());
		this.drawNumber(g, this.personsSpr, 2, this.function_backSpr.getX()+this.function_backSpr.getWidth()-44, this.function_backSpr.getY()+18,this.moneySpr.getWidth());
		int i;
		// Each column is one pixel wide and uses frame i of the 96-frame scale sheet, so values
		// above 60 would ask for frames past the sheet.
		for(i=0;i<showerScaleValue*2-24;i++){
			scaleBarSpr.setFrame(i);
			scaleBarSpr.setPosition(function_backSpr.getX()+36+i,function_backSpr.getY()+17);
			scaleBarSpr.paint(g);
		}
		// Locks fill slots totalNum+1 to 5 at x offset 20+slot*29. With totalNum 3, locks go at
		// slots 4 and 5, at +136 and +165.
		for(i=0;i<(5-this.totalNum);i++){
			lockSpr.setPosition(function_backSpr.getX()+20+(this.totalNum+i+1)*29,function_backSpr.getY()+32);
			lockSpr.paint(g);
		}
	}
	/**
	 * mapX and mapY are derived from the background origin and anchor the closed-room markers.
	 */
	public void floorPaint(){
		this.backgroundSpr.setPosition(0, 0);
		this.backgroundSpr.paint(g);
		this.mapX=backgroundSpr.getX()+122;
		this.mapY=backgroundSpr.getY()+46;
		this.closeSprPaint();
	}
	/**
	 * Draws in ascending draw number from 0 to 168, so objects with lower numbers are overlapped
	 * by later ones. Within one number, the order is trash, customers, then staff. The scale,
	 * service, show, steam and massage vectors must each hold an element 0, or elementAt throws.
	 */
	public void mainPaint(){	
		int i;
		for(int m=0;m<(mapLength-1);m++){
			for(i=0;i<this.addFloorTrashV.size();i++){
				FloorTrashControl ftc=(FloorTrashControl)addFloorTrashV.elementAt(i);
				if(ftc.getDrawNum()==m){
					ftc.draw(g);
				}
			}
			for(i=0;i<this.addBathTrashV.size();i++){
				BathTrashControl btc=(BathTrashControl)addBathTrashV.elementAt(i);
				if(btc.getDrawNum()==m){
					btc.draw(g);
				}
			}
			for(i=0;i<this.addCustomerV.size();i++){
				CustomerControl cc=(CustomerControl)addCustomerV.elementAt(i);
				if(cc.getDrawNum()==m){
					cc.draw(g);
				}	
			}
			ScaleControl sc=(ScaleControl)addScaleWaiterV.elementAt(0);
			if(sc.getDrawNum()==m){
				sc.draw(g);
			}
			for(i=0;i<addCleanerWaiterV.size();i++){
				CleanerControl ccl=(CleanerControl)addCleanerWaiterV.elementAt(i);
				if(ccl.getDrawNum()==m){
					ccl.draw(g);
				}
			}	
			ServiceControl sel=(ServiceControl)addServiceWaiterV.elementAt(0);
			if(sel.getDrawNum()==m){
				sel.draw(g);
			}
			ShowControl shc=(ShowControl)addShowWaiterV.elementAt(0);
			if(shc.getDrawNum()==m){
				shc.draw(g);
			}
			SteamControl scl=(SteamControl)addSpaWaiterV.elementAt(0);
			if(scl.getDrawNum()==m){
				scl.draw(g);
			}
			MassageControl mc=(MassageControl)addMassageWaiterV.elementAt(0);
			if(mc.getDrawNum()==m){
				mc.draw(g);
			}
		}
	}
	/**
	 * If any shower seat is free, it tries up to size random picks (with repeats) and starts a
	 * shower for the first idle customer. So it can pick no one even when idle customers exist.
	 * Without a free shower, level 3 starts one sap customer and level 6 one massage customer, and
	 * then a separate pick starts one waiting customer.
	 */
	public void addCustomer(){
		boolean showerFreeOn=false;
		for(int i=0;i<this.addShowerSetV.size();i++){
			ShowerSeat ss=(ShowerSeat)addShowerSetV.elementAt(i);
			if(ss.getIsOnShower()==false){
				showerFreeOn=true;
				break;
			}else{
				showerFreeOn=false;
			}
		}
		boolean haveSeat=false;
		for(int i=0;i<this.addWaitChairSetV.size();i++){
			WaitChairSeat wcs=(WaitChairSeat)addWaitChairSetV.elementAt(i);
			if(wcs.getIsOnChair()==false){
				break;
			}
		}
		if(showerFreeOn==true){
			for(int i=0;i<this.addCustomerV.size();i++){
				int a=randTime(this.addCustomerV.size());
				CustomerControl cc=(CustomerControl)addCustomerV.elementAt(a);
				if(haveSeat==false&&!cc.getCustomerShowerStart()&&!cc.getCustomerWaitStart()
						&&!cc.getCustomerSteamStar()&&!cc.getCustomerMassageStart()){
					cc.setCustomerShowerStart();
					break;
				}
			}
		}else if(showerFreeOn==false){
			if(this.totalLevelNum==3){
				for(int i=0;i<this.addCustomerV.size();i++){
					int a=randTime(this.addCustomerV.size());
					CustomerControl cc=(CustomerControl)addCustomerV.elementAt(a);
					if(!cc.getCustomerShowerStart()&&!cc.getCustomerWaitStart()&&!cc.getCustomerSteamStar()
							&&!cc.getCustomerMassageStart()){
						cc.setCustomerSapStart();
						break;
					}
				}
			}
			if(this.totalLevelNum==6){
				for(int i=0;i<this.addCustomerV.size();i++){
					int a=randTime(this.addCustomerV.size());
					CustomerControl cc=(CustomerControl)addCustomerV.elementAt(a);
					if(!cc.getCustomerShowerStart()&&!cc.getCustomerWaitStart()&&!cc.getCustomerSteamStar()
							&&!cc.getCustomerMassageStart()){
						cc.setCustomerMassageStart();
						break;
					}
				}
			}
			for(int i=0;i<this.addCustomerV.size();i++){
				int a=randTime(this.addCustomerV.size());
				CustomerControl cc=(CustomerControl)addCustomerV.elementAt(a);
				if(!cc.getCustomerShowerStart()&&!cc.getCustomerWaitStart()&&!cc.getCustomerSteamStar()
						&&!cc.getCustomerMassageStart()){
					cc.setCustomerWaitStart();
					break;
				}
			}
		}
	}
	/**
	 * Needs at least two cleaners and acts only while neither is cleaning. The else branch draws a
	 * new random number, so floor trash is tried half the time, bath trash a quarter, and nothing
	 * the remaining quarter.
	 */
	public void addTrash(){
		CleanerControl ccla=(CleanerControl)this.addCleanerWaiterV.elementAt(0);
		CleanerControl cclb=(CleanerControl)this.addCleanerWaiterV.elementAt(1);
		if(!ccla.getIsOnClean()&&!cclb.getIsOnClean()){
			if(randTime(2)==0){
				for(int i=0;i<this.addFloorTrashV.size();i++){
					int a=randTime(this.addFloorTrashV.size());
					FloorTrashControl ftc=(FloorTrashControl)addFloorTrashV.elementAt(a);
					if(!ftc.getIsOnTrash()){
						ftc.setIsOnTrash(true);
						break;
					}
				}
			}else if(randTime(2)==1){
				for(int i=0;i<this.addBathTrashV.size();i++){
					int a=randTime(this.addBathTrashV.size());
					BathTrashControl btc=(BathTrashControl)addBathTrashV.elementAt(a);
					if(!btc.getIsOnTrash()){
						btc.setIsOnTrash(true);
						break;
					}
				}
			}
		}
	}
	/**
	 * Level 1 or below marks three rooms closed, level 2 marks two, levels 3 to 5 mark one, and
	 * level 6 and up marks none. The day sheet has 10 frames, so the level must stay within 0 to
	 * 9.
	 */
	public void closeSprPaint(){
		if(totalLevelNum<=1){
			closeSpr.setPosition(mapX-42+21+6,mapY+20-17);
			closeSpr.paint(g);
			closeSpr.setPosition(mapX-21+42+10,mapY+20-5);
			closeSpr.paint(g);
			closeSpr.setPosition(mapX-63+84-12,mapY+60-10);
			closeSpr.paint(g);
		}else if(totalLevelNum>1&&totalLevelNum<3){
			closeSpr.setPosition(mapX-21+42+10,mapY+20-5);
			closeSpr.paint(g);
			closeSpr.setPosition(mapX-63+84-12,mapY+60-10);
			closeSpr.paint(g);
		}else if(totalLevelNum>=3&&totalLevelNum<6){
			closeSpr.setPosition(mapX-63+84-12,mapY+60-10);
			closeSpr.paint(g);
		}
		daySpr.setFrame(totalLevelNum);
		daySpr.paint(g);
	}
    /**
     * Nulls the player after closing it, so a second call does nothing.
     */
    private void exit() {
    	if(kcp.mp!=null){
			kcp.mp.closePlayer();
			kcp.mp=null;
			System.gc();
		}
	}
    /**
     * The stream holds two ints (column count, then row count), followed by row-major modified-UTF
     * strings, each parsed as a byte. The first string lands in row 1. More than 5 columns or 170
     * rows, or text outside -128..127, throws and is caught; cells not yet written then stay 0,
     * which every column of the map treats as a real kind.
     */
    public void readMapExcelSet(){    
		InputStream ism=getClass().getResourceAsStream("/data/map");
		DataInputStream dism = new DataInputStream(ism);
		try {
			int totalColumn=dism.readInt();
			int totalRow=dism.readInt();
			for(short i=1;i<totalRow;i++){
				for(short j=0;j<totalColumn;j++){
					mapData[j][i]=Byte.parseByte(dism.readUTF());
				}
			}
			dism.close();
			ism.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
		System.gc();
	}  
	/**
	 * Same format as the map file, but the file is chosen by level (level 3 reads
	 * /data/customer_3) and holds at most 3 columns.
	 */
	public void readCustomerExcelSet(byte totalLevelNum){
		InputStream ism=getClass().getResourceAsStream("/data/customer_"+totalLevelNum);
		DataInputStream dism = new DataInputStream(ism);
		try {
			int totalColumn=dism.readInt();
			int totalRow=dism.readInt();
			for(short i=1;i<totalRow;i++){
				for(short j=0;j<totalColumn;j++){
					customerData[j][i]=Byte.parseByte(dism.readUTF());
				}
			}
			dism.close();
			ism.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {}
		System.gc();
	}
	/**
	 * Paints number copies of frame 0, stepping left by width from x, so the first copy is the
	 * rightmost.
	 */
	public void drawNumber(Graphics g,Sprite number_money,int number, int x, int y,int width){
		for(int i=0;i<number;i++){
			number_money.setFrame(0);
			number_money.setPosition(x-width*i,y);
			number_money.paint(g);
		}
	}
	/**
	 * Opens the "RMS" store without creating it. If the store is missing, the defaults stay. Only
	 * record 1 is read.
	 */
	public void readRMS(){
		RecordStore rs=null;
		System.gc();
		try {
			rs = RecordStore.openRecordStore("RMS", false);
		} catch (Exception e) { }
		if (rs != null){ 
			try {
				byte[] rmsData=rs.getRecord(1);
				readToRMS(rmsData);								
				rs.closeRecordStore();
				System.gc();						
			} catch (Exception e) {
				System.err.println("Failed reading record!");
			}
		}
	}
	/**
	 * The record layout is one byte for the level, an int for money, six function-level bytes and
	 * a boolean: 12 bytes in all. A shorter record throws partway through, keeping the fields
	 * already read.
	 */
	public void readToRMS(byte[] rec){
		ByteArrayInputStream bis = new ByteArrayInputStream(rec);
		DataInputStream dis=new DataInputStream(bis);
		try {
			totalLevelNum=dis.readByte();
			totalMoney=dis.readInt();
			for(int i=0;i<6;i++){
				functionLv[i]=dis.readByte();
			}
			closeMenuBar=dis.readBoolean();
			bis.close();
			dis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
