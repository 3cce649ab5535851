/*
 * Runs the in-game pause menu as its own blocking loop, drawn over MainGame's shared menu
 * backdrop. run() alternates keyWork and gamePaint at roughly 33 ms per frame until sleeping is
 * set. gameFlow selects one of four screens: the five-entry main list, a help image, a two-choice
 * menu-bar setting and a yes/no confirmation. Key input only changes the cursor fields and
 * gameFlow, and gamePaint redraws everything from them each frame. Confirmed choices are written
 * back into MainGame: closeMenuBar, or its gameFlow set to GF_BACK_EXIT.
 */
package com.fenvinix.game.useface;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.game.persons.CustomerControl;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.VolumeSet;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SystemMenu2 {

	private Sprite[] menuSpr,askButtonSpr;
	/**
	 * select is the main-list cursor (0 to 4), playSelect the confirmation cursor (0 or 1) and
	 * showSelect the setting cursor (0 or 1); playSelect starts at 1 and is never reset, so the
	 * confirmation reopens on its last choice.
	 */
	private byte playSelect = 1,select,num,showSelect;
	private Sprite blackSpr,askBackSpr,askSpr;
	private Sprite howSpr,onoffSpr;
	long fpsStartTime;
	//是否停止不動
	public boolean sleeping;
	KeyCodePerformer kcp;
	//繪圖的變數宣告
	Graphics g;
	MainGame mg;
	private MusicPlayer mp;
	public long frameDelay;
	private int inputDelay;
	
	public short gameFlow = 0;
	/**
	 * These screen ids are non-final instance fields, so Java cannot use them as case labels;
	 * every check on them is an == chain.
	 */
	public short GF_MENU      = 0;
	public short GF_HOW       = 1;
	public short GF_ASK    = 2;
	public short GF_SHOW      = 3;
	
	/**
	 * 程式初始圖像下載
	 * @param kcp Canvas Panel控制
	 * @param g 圖像作畫者
	 */
	public SystemMenu2(KeyCodePerformer kcp,Graphics g,MainGame mg,MusicPlayer mp){
		this.kcp = kcp;
		this.g = g;
		this.mg = mg;
		this.mp = mp;
		//遊戲更新秒數與輸入要間隔幾秒
		frameDelay = 33;
		inputDelay = 0;
		//圖像下載
		loadPic();
		// The setting cursor starts on the current value, so opening that screen and confirming at
		// once keeps the setting unchanged (closeMenuBar true maps to 0).
		if(mg.closeMenuBar)
			showSelect = 0;
		else
			showSelect = 1;
		gameFlow = GF_MENU;
	}
	/**
	 * 圖像下載
	 * */
	private void loadPic(){
		//用Sprite class處理圖像
		menuSpr = new Sprite[2];
		askButtonSpr = new Sprite[2];
		//將圖片載入
		blackSpr = loadImageTool.loadSprite("/images/game/black.png");
		//迴圈讀取
		for(int i=0;i<2;i++){
			// Both sheets hold one frame per main-list entry (frames 0 to 4); gamePaint draws the
			// highlighted entry from menuSpr[1] and the others from menuSpr[0].
			menuSpr[i] = loadImageTool.loadSprite("/images/game/menu"+i+".png", 1, 5);
		}
		// The shared backdrop is centred first because the help image, message bar and every menu
		// row are positioned relative to its x and y.
		mg.menuBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.menuBackSpr.getWidth())/2, (KeyCodePerformer.DEFAULT_HEIGHT-mg.menuBackSpr.getHeight())/2);
		howSpr = loadImageTool.loadSprite("/images/game/how.png");
		howSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-howSpr.getWidth())/2, mg.menuBackSpr.getY()+(mg.menuBackSpr.getHeight()-howSpr.getHeight())/2);
		onoffSpr = loadImageTool.loadSprite("/images/game/onoff.png", 2, 3);
		askBackSpr = loadImageTool.loadSprite("/images/title/message_bar.png");
		askBackSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-askBackSpr.getWidth())/2, mg.menuBackSpr.getY()+2);
		askSpr = loadImageTool.loadSprite("/images/title/message0.png");
		askSpr.setPosition(askBackSpr.getX()+(askBackSpr.getWidth()-askSpr.getWidth())/2, askBackSpr.getY()+(askBackSpr.getHeight()-askSpr.getHeight())/2);
		for(int i=0;i<2;i++){
			askButtonSpr[i] = loadImageTool.loadSprite("/images/store/button"+i+".png", 3, 1);
		}
		System.gc();
	}
	/**
	 * 遊戲程式的運行
	 * */
	public void run(){
		while(!sleeping){
			fpsStartTime = System.currentTimeMillis();
			
			keyWork();
			gamePaint(g);

			long fpsEndTime = System.currentTimeMillis();
			// The measured frame time is stored in frameDelay and the thread sleeps for the rest
			// of 33 ms; a 10 ms frame sleeps 23 ms, and a 40 ms frame does not sleep.
			frameDelay = (int)(fpsEndTime - fpsStartTime);
			if(frameDelay <= 33){
				try{
					Thread.sleep(33-frameDelay);
				}catch(InterruptedException ex){}
			}
		}
	}
	/**
	 * 按鍵各功能運行
	 * */
	private void keyWork() {
		// Only the single case matching the current key state runs, so each frame handles at most
		// one action.
		switch(kcp.getKeyStates()){
		//確認鍵 / 5鍵
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			fireKeyAction();
			break;
		//右鍵 / 6鍵
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_6:
			// Left and right only act on the confirmation screen and wrap between its two buttons,
			// so pressing left from 0 lands on 1.
			if(gameFlow == GF_ASK){
				playSelect++;
				if(playSelect>1){
					playSelect = 0;
				}
			}
			break;
		//左鍵 / 4鍵
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.NUM_4:
			if(gameFlow == GF_ASK){
				playSelect--;
				if(playSelect<0){
					playSelect = 1;
				}
			}
			break;
		//下鍵 / 8鍵
		case KeyCodePerformer.DOWN_PRESSED:
		case KeyCodePerformer.NUM_8:
			// Down moves the cursor on the main list or on the setting screen and is ignored
			// elsewhere; the main list wraps from 4 back to 0.
			if(gameFlow == GF_MENU){
				select++;
				if(select>4){
					select = 0;
				}
			}else if(gameFlow == GF_SHOW){
				showSelect++;
				if(showSelect>1){
					showSelect = 0;
				}
			}
			break;
		//上鍵 / 2鍵
		case KeyCodePerformer.UP_PRESSED:
		case KeyCodePerformer.NUM_2:
			// Up mirrors down: the main list wraps from 0 to 4, the setting from 0 to 1.
			if(gameFlow == GF_MENU){
				select--;
				if(select<0){
					select = 4;
				}
			}else if(gameFlow == GF_SHOW){
				showSelect--;
				if(showSelect<0){
					showSelect = 1;
				}
			}
			break;
		//#鍵: 直接達成目前關卡目標
		case KeyCodePerformer.NUM_OTHER:
			// Sets the current level's person count from goal column 0 and money to goal column 1
			// plus 1000, then calls setAllPass on every customer in addCustomerV.
			mg.nowPersons = IntData.goal[mg.totalLevelNum][0];
			mg.nowMoney = IntData.goal[mg.totalLevelNum][1]+1000;
			for(int i=0;i<mg.addCustomerV.size();i++){
				CustomerControl cc = (CustomerControl)mg.addCustomerV.elementAt(i);
				cc.setAllPass();
			}
			break;
		default:
			break;
		}
	
	}
	
	private void fireKeyAction(){
		if(gameFlow == GF_MENU){
			//如果目前選到的是關閉選單
			if(select == 0){
				// Setting sleeping ends run() after this frame, handing control back to whoever
				// called run().
				sleeping = true;
				System.gc();
			}else if(select==1){
			//如果目前選到的是遊戲說明
				gameFlow = GF_HOW;
			}else if(select == 2){
			//如果目前選到的是選單列顯示設定
				gameFlow = GF_SHOW;
			}else if(select == 3){
			//如果目前選到的是音量調整
				sleeping = true;
				// VolumeSet.run blocks on the shared Graphics with its own loop; sleeping is
				// raised only while it runs and cleared again, so this menu keeps looping once it
				// returns.
				new VolumeSet(kcp,g,KeyCodePerformer.mp).run();
				sleeping = false;
			}else if(select == 4){
			//如果目前選到的是返回主選單
				gameFlow = GF_ASK;
				System.gc();
			}
		}else if(gameFlow == GF_HOW){
			gameFlow = GF_MENU;
		}else if(gameFlow == GF_ASK){
			// Choice 0 stops this menu and asks MainGame to leave through GF_BACK_EXIT; choice 1
			// just returns to the main list.
			if(playSelect==0){
				sleeping = true;
				mg.gameFlow = mg.GF_BACK_EXIT;
			}else if(playSelect==1){
				gameFlow = GF_MENU;
			}
		}else if(gameFlow == GF_SHOW){
			// Cursor 0 turns closeMenuBar on and 1 turns it off; either way control goes back to
			// the main list.
			if(showSelect == 0)
				mg.closeMenuBar = true;
			else
				mg.closeMenuBar = false;
			gameFlow = GF_MENU;
		}
	}
	
	/**
	 * 遊戲內容繪圖區 <br>
	 * 
	 * @param g Graphics 圖像作畫者
	 * */
	private void gamePaint(Graphics g){
		//畫選單背景
		mg.menuBackSpr.paint(g);
		// Each branch draws the five rows at backdrop y + 15 + row*20, using row index as frame;
		// with select 2, rows 0, 1, 3 and 4 come from menuSpr[0], and row 2 (y + 55) comes from
		// menuSpr[1] frame 2.
		if(gameFlow == GF_MENU){
			if(select == 0){
				menuSpr[1].setFrame(0);
				// Every row is centred using menuSpr[1]'s width, so the two sheets only line up
				// while their frames are equally wide.
				menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15);
				menuSpr[1].paint(g);
				for(int i=0;i<4;i++){
					menuSpr[0].setFrame(i+1);
					menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2
							,mg.menuBackSpr.getY()+15+(i+1)*20);
					menuSpr[0].paint(g);
				}
			}else if(select == 1){
				menuSpr[0].setFrame(0);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15);
				menuSpr[0].paint(g);
				menuSpr[1].setFrame(1);
				menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+35);
				menuSpr[1].paint(g);
				for(int i=0;i<3;i++){
					menuSpr[0].setFrame(i+2);
					menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2
							,mg.menuBackSpr.getY()+15+(i+2)*20);
					menuSpr[0].paint(g);
				}			
			}else if(select == 2){
				menuSpr[0].setFrame(0);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15);
				menuSpr[0].paint(g);
				menuSpr[0].setFrame(1);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+20);
				menuSpr[0].paint(g);
				menuSpr[1].setFrame(2);
				menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+40);
				menuSpr[1].paint(g);
				menuSpr[0].setFrame(3);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+60);
				menuSpr[0].paint(g);	
				menuSpr[0].setFrame(4);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+80);
				menuSpr[0].paint(g);	
			}else if(select == 3){
				for(int i=0;i<3;i++){
					menuSpr[0].setFrame(i);
					menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+i*20);
					menuSpr[0].paint(g);
				}
				menuSpr[1].setFrame(3);
				menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+60);
				menuSpr[1].paint(g);
				menuSpr[0].setFrame(4);
				menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+80);
				menuSpr[0].paint(g);
			}else if(select == 4){
				for(int i=0;i<4;i++){
					menuSpr[0].setFrame(i);
					menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+i*20);
					menuSpr[0].paint(g);
				}
				menuSpr[1].setFrame(4);
				menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+80);
				menuSpr[1].paint(g);
			}
		}else if(gameFlow==GF_HOW){
			howSpr.paint(g);
		}else if(gameFlow==GF_ASK){
			askBackSpr.paint(g);
			askSpr.paint(g);
			if(playSelect == 0){
				askButtonSpr[0].setFrame(1);
				// The first button starts 14 px left of the message bar, just under it, and the
				// second sits right after the first; the chosen button shows frame 1, the other
				// frame 0.
				askButtonSpr[0].setPosition(askBackSpr.getX()-14, askBackSpr.getY()+askBackSpr.getHeight());
				askButtonSpr[0].paint(g);
				askButtonSpr[1].setFrame(0);
				askButtonSpr[1].setPosition(askButtonSpr[0].getX()+askButtonSpr[0].getWidth(), askBackSpr.getY()+askBackSpr.getHeight());
				askButtonSpr[1].paint(g);
			}else if(playSelect == 1){
				askButtonSpr[0].setFrame(0);
				askButtonSpr[0].setPosition(askBackSpr.getX()-14, askBackSpr.getY()+askBackSpr.getHeight());
				askButtonSpr[0].paint(g);
				askButtonSpr[1].setFrame(1);
				askButtonSpr[1].setPosition(askButtonSpr[0].getX()+askButtonSpr[0].getWidth(), askBackSpr.getY()+askBackSpr.getHeight());
				askButtonSpr[1].paint(g);
			}
		}else if(gameFlow == GF_SHOW){
			// The setting screen redraws the list with row 2 highlighted, matching the main list
			// when select is 2.
			menuSpr[0].setFrame(0);
			menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15);
			menuSpr[0].paint(g);
			menuSpr[0].setFrame(1);
			menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+20);
			menuSpr[0].paint(g);
			menuSpr[1].setFrame(2);
			menuSpr[1].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+40);
			menuSpr[1].paint(g);
			menuSpr[0].setFrame(3);
			menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+60);
			menuSpr[0].paint(g);
			menuSpr[0].setFrame(4);
			menuSpr[0].setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-menuSpr[1].getWidth())/2,mg.menuBackSpr.getY()+15+80);
			menuSpr[0].paint(g);
			if(showSelect == 0){
				onoffSpr.setFrame(0);
				// The on/off marks are placed relative to menuSpr[1]'s position, which depends on
				// it having just been set for row 2 above; they stack two rows, and showSelect 0
				// draws frames 0 and 5 while 1 draws frames 4 and 1.
				onoffSpr.setPosition(menuSpr[1].getX()+menuSpr[1].getWidth(), menuSpr[1].getY());
				onoffSpr.paint(g);
				onoffSpr.setFrame(5);
				onoffSpr.setPosition(menuSpr[1].getX()+menuSpr[1].getWidth(), menuSpr[1].getY()+onoffSpr.getHeight());
				onoffSpr.paint(g);
			}else if(showSelect == 1){
				onoffSpr.setFrame(4);
				onoffSpr.setPosition(menuSpr[1].getX()+menuSpr[1].getWidth(), menuSpr[1].getY());
				onoffSpr.paint(g);
				onoffSpr.setFrame(1);
				onoffSpr.setPosition(menuSpr[1].getX()+menuSpr[1].getWidth(), menuSpr[1].getY()+onoffSpr.getHeight());
				onoffSpr.paint(g);
			}
		}
		// The frame is pushed to the screen only after every layer is drawn.
		kcp.flushGraphics();
	}

}
