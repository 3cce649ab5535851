/*
 * Shows the end-of-level result screen and hands control back to MainGame when the player moves
 * on. The constructor loads sprites chosen by whether nowMoney reached goalMoney, adds this
 * level's money to totalMoney and caps both values. run() then loops until sleeping is set: each
 * pass polls one key state, paints, and sleeps to hold about 33 ms per frame. gameFlow drives the
 * screen. From GF_MAIN any key stores progress and starts pass or fail music; a pass returns to
 * the store or, once the last level is cleared, plays an ending and a rank screen; a fail slides
 * in a word and then asks whether to retry or quit.
 */
package com.fenvinix.game.useface;

import android.graphics.Canvas;

import com.fenvinix.game.IntData;
import com.fenvinix.game.MainGame;
import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import kiwi.database.newsprite.NewSprite;

/**
 * 遊戲過關頁面
 */
public class Pass {
	KeyCodePerformer kcp;
	Graphics g;
	MainGame mg;
	private MusicPlayer mp;
	//共用變數
	private Canvas bufCanvas;
	private Sprite blackSpr;
	/**
	 * Sleep length for each frame; it is recomputed only when a frame took 33 ms or less, so a
	 * slow frame reuses the previous value.
	 */
	public long frameDelay;
	private int inputDelay;
	private boolean move = true;
	/**
	 * Set by whichever action hands control back to MainGame; run() tests it only at the top of
	 * the loop, so the current frame still finishes painting.
	 */
	public boolean sleeping;
	//過關使用
	private Sprite contentSpr;
	private Sprite wordSpr;
	private Sprite askSpr;
	private Sprite[] buttonSpr;
	private	Sprite failWordSpr;
	private	Sprite endSpr;
	private	NewSprite titleSpr;
	private	Sprite endwordSpr;
	private Sprite levelKingSpr;
	/**
	 * Index of the end_word image currently loaded, counting up from 0; once it passes 6 the
	 * ending gives way to the rank screen.
	 */
	private int endWordTime;
	/**
	 * 0 highlights the Again button and 1 highlights Exit; the left and right keys wrap between
	 * the two values.
	 */
	public short select;//判別選擇
	/**
	 * Frame counter that advances only while the ending animation runs.
	 */
	private int time;//計時
	/**
	 * Level count from before this pass incremented it; a value of 9 or more means the final level
	 * was just cleared.
	 */
	private int tempTotalLevelNum=0;//暫存計數
	//遊戲控制變數
	public short gameFlow = 0;
	public short GF_MAIN = 0;
	public short GF_PASS_SUCCESS = 1;
	public short GF_PASS_FAIL = 2;
	public short GF_ASK_AGAIN = 3;
	public short GF_PASS_ALL = 4;
	public short GF_PASS_LEVEL = 5;
	/**時間控制總數**/
	long fpsStartTime;
	//建構子
	public Pass(KeyCodePerformer _kcp, Graphics _g, MainGame _mg,MusicPlayer _mp) {
		kcp = _kcp;
		g = _g;
		mg = _mg;
		mp = _mp;
		frameDelay = 33;
		inputDelay = 0;
		//載入圖片動作
		loadPic();
		//初始化
		init();
		// The cap is applied after init() adds nowMoney, so a total of 990000 plus 20000 is stored
		// as 999999.
		if(mg.nowMoney>=999999){
			mg.nowMoney = 999999;
		}
		if(mg.totalMoney>=999999){
			mg.totalMoney = 999999;
		}
	}
	//{載入圖片}
	private void loadPic(){
		buttonSpr = new Sprite[2];
		blackSpr = loadImageTool.loadSprite("/images/game/black.png");
		failWordSpr = loadImageTool.loadSprite("/images/game/failword.png");
		//固定位置
		mg.menuBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.menuBackSpr.getWidth())/2, 
				(KeyCodePerformer.DEFAULT_HEIGHT-mg.menuBackSpr.getHeight())/2-30);
		mg.listNameSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-mg.listNameSpr.getWidth())/2, 
				mg.menuBackSpr.getY()-mg.listNameSpr.getHeight()/2);
		//沒過關
		if(mg.nowMoney<mg.goalMoney){
			contentSpr =loadImageTool.loadSprite("/images/game/count1.png");
			contentSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-contentSpr.getWidth())/2, 
					mg.menuBackSpr.getY()+(mg.menuBackSpr.getHeight()-contentSpr.getHeight())/2-10);
			wordSpr = loadImageTool.loadSprite("/images/game/fail.png");
			// again0 is the retry prompt for the first level, which has no store to go back to.
			if(mg.totalLevelNum==0){//沒有商店選第一關
				askSpr =loadImageTool.loadSprite("/images/game/again0.png");
			}else{//有商店可選
				askSpr =loadImageTool.loadSprite("/images/game/again1.png");
			}
			askSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-askSpr.getWidth())/2, mg.menuBackSpr.getY()+30);
			for(int i=0;i<2;i++){
				buttonSpr[i] = loadImageTool.loadSprite("/images/store/button"+i+".png",3,1);
			}
			// The word starts fully off the left edge and is moved right 8 px per frame in
			// gamePaint until it is horizontally centered.
			wordSpr.setPosition(-wordSpr.getWidth(), mg.menuBackSpr.getY()+mg.menuBackSpr.getHeight()+20);
		}else{//過關
			contentSpr =loadImageTool.loadSprite("/images/game/count0.png");
			contentSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-contentSpr.getWidth())/2, 
					mg.menuBackSpr.getY()+(mg.menuBackSpr.getHeight()-contentSpr.getHeight())/2-10);
			wordSpr = loadImageTool.loadSprite("/images/game/pass.png");
			wordSpr.setPosition(-wordSpr.getWidth(), mg.menuBackSpr.getY()+mg.menuBackSpr.getHeight()+10);
		}
		System.gc();
	}
	//{初始化}
	private void init(){
		//過關的總數在此更改
		mg.totalMoney = mg.totalMoney+mg.nowMoney;
		gameFlow = GF_MAIN;
	}
	public void run() {
		//休眠狀態(非執行狀態)
		while (!sleeping) {
			fpsStartTime = System.currentTimeMillis();
			bufCanvas = g.getCanvas();
			//鍵盤
			keyWork();
			//繪圖
			gamePaint(g);
			//繪圖時間控制
			long fpsEndTime = System.currentTimeMillis();
			// For example, a frame that took 10 ms sleeps 23 ms.
			if (fpsEndTime - fpsStartTime <= 33) {
				frameDelay = (int) (33 - (fpsEndTime - fpsStartTime));
			}
			try {
				Thread.sleep(frameDelay);
			} catch (InterruptedException ex) {}
		}
	}
	//{接收鍵並做判別}
	private void keyWork(){
		switch (kcp.getKeyStates()) {
		case KeyCodePerformer.UP_PRESSED:
		// The navigation keys and the digit keys 2, 8, 4, 6 and 5 map to the same direction.
		// getKeyStates() yields a single value, so any other value is ignored.
		case KeyCodePerformer.NUM_2:
			//上
			anyKeyAction();
			break;
		case KeyCodePerformer.DOWN_PRESSED:
		case KeyCodePerformer.NUM_8:
			//下
			anyKeyAction();
			break;
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.NUM_4:
			//左
			leftKeyAction();
			anyKeyAction();
			break;
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_6:
			//右
			rightKeyAction();
			anyKeyAction();
			break;
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			//確認
			fireKeyAction();
			anyKeyAction();
			break;
		case KeyCodePerformer.LEFT_SOFT:
		case KeyCodePerformer.RIGHT_SOFT:
		case KeyCodePerformer.NUM_OTHER:
		case KeyCodePerformer.NUM_STAR:
		case KeyCodePerformer.NUM_0:
		case KeyCodePerformer.NUM_1:
		case KeyCodePerformer.NUM_3:
		case KeyCodePerformer.NUM_7:
		case KeyCodePerformer.NUM_9:
			anyKeyAction();
			break;
		default:
			break;
		}
	}
	/**
	 * Every key handled by keyWork ends here, including arrow and fire keys after their own
	 * action, so in GF_ASK_AGAIN this method does nothing.
	 */
	private void anyKeyAction(){
			if(gameFlow == GF_MAIN){
				if(mg.nowMoney>=mg.goalMoney){//過關
					tempTotalLevelNum=mg.totalLevelNum;
					//進入下一關並儲存
					if(mg.totalLevelNum<9){
						mg.totalLevelNum++;
					}if(mg.RMS_Exist){
						mg.writeRMS();
					}
					// Stops any current track before the result music starts.
					exit();
					midiPlayer("pass.mid");
					gameFlow = GF_PASS_SUCCESS;
				}else{//沒過關
					exit();
					midiPlayer("fail.mid");
					gameFlow = GF_PASS_FAIL;
				}
			}else if(gameFlow ==GF_PASS_SUCCESS){
				// Keys are ignored until the sliding word has reached the center.
				if(wordSpr.getX()>=(KeyCodePerformer.DEFAULT_WIDTH-wordSpr.getWidth())/2){
					if(tempTotalLevelNum>=9){//滿關
						gameFlow = GF_PASS_ALL;
						// The null check keeps repeated key presses from loading the ending
						// sprites again.
						if(endSpr == null){
							endSpr = loadImageTool.loadSprite("/images/game/end.png");
							endSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-endSpr.getWidth())/2,0);
							endwordSpr = loadImageTool.loadSprite("/images/game/end_word0.png");
							endwordSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-endwordSpr.getWidth())/2,
									(46-endwordSpr.getHeight())/2);
							titleSpr = NewSprite.getNewSprite("34","/file/newsprite/");
							titleSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-titleSpr.getWidth())/2,
									KeyCodePerformer.DEFAULT_HEIGHT-titleSpr.getHeight());
							System.gc();
						}
					}else{//沒有滿關卡
						mg.cf.setOpenOrClose(true);
						exit();
						mg.gameFlow = mg.GF_BACK_STORE;
						sleeping = true;
						System.gc();
					}
				}
			}else if (gameFlow ==GF_PASS_FAIL){
				if(wordSpr.getX()>=(KeyCodePerformer.DEFAULT_WIDTH-wordSpr.getWidth())/2){
					gameFlow = GF_ASK_AGAIN;
				}
			}else if(gameFlow ==GF_PASS_ALL){
				//滿關動畫中不接受按鍵
			}else if (gameFlow == GF_PASS_LEVEL){
				mg.cf.setOpenOrClose(true);
				exit();
				mg.gameFlow = mg.GF_BACK_TITLE;
				sleeping = true;
				System.gc();
			}
	}
	public void fireKeyAction(){//確認
		// Fire acts only on the retry prompt; in every other state the following anyKeyAction call
		// decides what happens.
		if(gameFlow == GF_ASK_AGAIN){
			if(select == 0){//Again
				mg.cf.setOpenOrClose(true);
				exit();
				// A retry on the first level goes straight back into the game; on later levels it
				// goes to the store.
				if(mg.totalLevelNum ==0){//第一關
					mg.gameFlow = mg.GF_BACK_GAME;
				}else{//有商店
					mg.gameFlow = mg.GF_BACK_STORE;
				}
				sleeping = true;
			}else{//exit
				mg.cf.setOpenOrClose(true);
				exit();
				mg.gameFlow = mg.GF_BACK_TITLE;
				sleeping = true;
			}
			System.gc();
		}
	}
	public void leftKeyAction(){//向左
		if(gameFlow == GF_ASK_AGAIN){
			// For example, pressing left with select at 0 gives -1, which wraps to 1.
			select--;
			if(select<0){
				select = 1;
			}
		}
	}
	public void rightKeyAction(){//向右
		if(gameFlow == GF_ASK_AGAIN){
			select++;
			if(select>1){
				select = 0;
			}
		}
	}
	private void gamePaint(Graphics g) {
		//畫布景
		g.setColor(0, 0, 0);
		g.fillRect(0,0,KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
		mg.backgroundSpr.paint(g);
		mg.daySpr.paint(g);
		//黑色遮罩鋪滿畫面
		for (int i = 0; i < KeyCodePerformer.DEFAULT_WIDTH/blackSpr.getWidth() + 1; i++) {
			for (int j = 0; j < KeyCodePerformer.DEFAULT_HEIGHT/blackSpr.getHeight() + 1; j++) {
				blackSpr.setPosition(blackSpr.getWidth() * i, blackSpr.getHeight() * j);
				blackSpr.paint(g);
			}
		}
		//結算畫面
		if(gameFlow != GF_ASK_AGAIN){
			mg.menuBackSpr.paint(g);//MainGame的背景
			mg.listNameSpr.setFrame(7);
			mg.listNameSpr.paint(g);//名單
			//過關(數據)
			contentSpr.paint(g);
			mg.buttionSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-mg.buttionSpr.getWidth())/2, 
					mg.menuBackSpr.getY()+mg.menuBackSpr.getHeight()-mg.buttionSpr.getHeight()-10);
			mg.buttionSpr.paint(g);//按鈕
			// Values are drawn 124 px right of the panel's left edge, on rows 20 px apart: goal
			// persons, goal money, money earned, then the total.
			mg.drawNumber(g, mg.valueSpr, mg.goalPersons, contentSpr.getX()+124, contentSpr.getY()+4, mg.valueSpr.getWidth());
			mg.drawNumber(g, mg.valueSpr, mg.goalMoney, contentSpr.getX()+124, contentSpr.getY()+24, mg.valueSpr.getWidth());
			mg.drawNumber(g, mg.valueSpr, mg.nowMoney, contentSpr.getX()+124, contentSpr.getY()+44, mg.valueSpr.getWidth());
			// The total row is shown only on a pass.
			if(mg.nowMoney>=mg.goalMoney){
				mg.drawNumber(g, mg.valueSpr, mg.totalMoney, contentSpr.getX()+124, contentSpr.getY()+64, mg.valueSpr.getWidth());
			}
		}
		//非初始畫面
		if(gameFlow != GF_MAIN){
			if(gameFlow ==GF_PASS_SUCCESS){//成功
				if(move&&wordSpr.getX()<(KeyCodePerformer.DEFAULT_WIDTH-wordSpr.getWidth())/2){
					wordSpr.move(8,0);
				}
				wordSpr.paint(g);
			}else if (gameFlow ==GF_PASS_FAIL){//失敗
				if(move){
					//文字移動中
					if(wordSpr.getX()<(KeyCodePerformer.DEFAULT_WIDTH-wordSpr.getWidth())/2){
						wordSpr.move(8,0);
					}else{//文字已到達
						mg.runBarSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-mg.runBarSpr.getWidth())/2, wordSpr.getY()-mg.runBarSpr.getHeight());
						mg.runBarSpr.paint(g);
						failWordSpr.setPosition(mg.runBarSpr.getX()+4,mg.runBarSpr.getY()+4);
						failWordSpr.paint(g);
					}
				}
				wordSpr.paint(g);
			}else if (gameFlow == GF_ASK_AGAIN){//詢問遊戲
				mg.menuBackSpr.paint(g);
				askSpr.paint(g);//畫提示字
				if(select == 0){//Again
					buttonSpr[0].setFrame(1);
					buttonSpr[0].setPosition(askSpr.getX()+10, askSpr.getY()+askSpr.getHeight()+10);
					buttonSpr[0].paint(g);
					buttonSpr[1].setFrame(0);
					buttonSpr[1].setPosition(askSpr.getX()+askSpr.getWidth()-buttonSpr[1].getWidth()-10, 
							askSpr.getY()+askSpr.getHeight()+10);
					buttonSpr[1].paint(g);
				}else{//Exit
					buttonSpr[0].setFrame(0);
					buttonSpr[0].setPosition(askSpr.getX()+10, askSpr.getY()+askSpr.getHeight()+10);
					buttonSpr[0].paint(g);
					buttonSpr[1].setFrame(1);
					buttonSpr[1].setPosition(askSpr.getX()+askSpr.getWidth()-buttonSpr[1].getWidth()-10, 
							askSpr.getY()+askSpr.getHeight()+10);
					buttonSpr[1].paint(g);
				}
			}else if(gameFlow ==GF_PASS_ALL){//滿關
				if(titleSpr!=null){
					endSpr.paint(g);
					titleSpr.paint(g);
					if(time%3==0){
						titleSpr.nextFrame();
					}
				}
				g.setColor(0, 0, 0);
				// A black strip 46 px high clears the top of the screen behind the ending word,
				// which is centered in that strip.
				g.fillRect(0, 0,KeyCodePerformer.DEFAULT_WIDTH, 46,bufCanvas);
				if(time>10){
					endwordSpr.paint(g);
				}
				// After frame 10, every 33rd frame advances the word. At time 33, endWordTime goes
				// from 0 to 1 and end_word1 is loaded; at time 231 it reaches 7. At time 264 the
				// value 7 is greater than 6, so the state switches to GF_PASS_LEVEL and no further
				// word is loaded.
				if(time>10&&time%33==0){
					if(endWordTime>6){
						gameFlow = GF_PASS_LEVEL;
						//消除動畫
						if(titleSpr!=null){
							titleSpr = null;
							endSpr = null;
							System.gc();
						}
						// The rank image is chosen by totalMoney: below levelKing[1] gives king0,
						// from levelKing[1] up to levelKing[2] gives king1, and levelKing[2] or
						// more gives king2.
						if(mg.totalMoney<IntData.levelKing[1]){
							if(levelKingSpr == null){
								levelKingSpr = loadImageTool.loadSprite("/images/game/king0.png");
							}
						}else if(mg.totalMoney>=IntData.levelKing[1]&&mg.totalMoney<IntData.levelKing[2]){
							if(levelKingSpr == null){
								levelKingSpr = loadImageTool.loadSprite("/images/game/king1.png");
							}
						}else if(mg.totalMoney>=IntData.levelKing[2]){
							if(levelKingSpr == null){
								levelKingSpr = loadImageTool.loadSprite("/images/game/king2.png");
							}
						}
						levelKingSpr.setPosition(mg.menuBackSpr.getX()+(mg.menuBackSpr.getWidth()-levelKingSpr.getWidth())/2,
								mg.menuBackSpr.getY()+(mg.menuBackSpr.getHeight()-levelKingSpr.getHeight())/2);
						mg.cf.setOpenOrClose(true);
						System.gc();
					}
					if(endWordTime<=6){//繪圖文字
						endWordTime++;
						endwordSpr = null;
						System.gc();
						endwordSpr = loadImageTool.loadSprite("/images/game/end_word"+endWordTime+".png");
						endwordSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH-endwordSpr.getWidth())/2,
								(46-endwordSpr.getHeight())/2);
					}
				}
				// Drives both the title animation, which advances every third frame, and the word
				// timing above.
				time++;
			}else if(gameFlow ==GF_PASS_LEVEL){//等級畫面
				g.setColor(0, 0, 0);
				g.fillRect(0, 0,KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT,bufCanvas);
				mg.menuBackSpr.paint(g);
				levelKingSpr.paint(g);
				// The rank screen stays up until any key goes through the GF_PASS_LEVEL branch of
				// anyKeyAction, which returns to the title.
				mg.cf.openPaint(g);
			}
		}
		//標題(遮蔽用)
		mg.blockPaint();
		// 輸出畫面
		kcp.flushGraphics();
	}
	//音樂
	public void midiPlayer(String songURL) {
		// mid stays -1 for any name other than the two listed.
		int mid = -1;
		// 步驟一:依檔名選擇音樂資源
		if (songURL.equals("fail.mid")) {
			mid = R.raw.fail;
		}else if (songURL.equals("pass.mid")) {
			mid = R.raw.pass;
		}
		// 步驟二：生成 Player
		KeyCodePerformer.mp = new MusicPlayer(kcp.getContext(), mid);
		// 步驟三：設定音量
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.getVolume());
		// 步驟四：設定是否循環
		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.getPlayer().start();
	}
	/**
	 * Releases the shared player held in KeyCodePerformer.mp and clears the reference, so a second
	 * call does nothing.
	 */
	private void exit(){
		if(KeyCodePerformer.mp != null){
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
			System.gc();
		}
	}
}
