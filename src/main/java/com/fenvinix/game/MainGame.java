/*
 * Runs one level of the game, from loading through play to the end of the level. The constructor
 * loads sprites, restores or resets the saved progress, and builds seats, staff and trash spots
 * from packed table resources. run() then drives a 33 ms frame loop: each frame reads one key,
 * draws the map, the objects in draw-number order and the function bar, and then advances the
 * logic. That logic sends customers to showers or queues, drops trash and checks the level goal.
 * Every customer, staff and trash object and every menu is handed this instance, so its public
 * Vectors and counters are the state they share. The constructor's call order matters because
 * later steps read fields that earlier ones set.
 */
package com.fenvinix.game;

import android.graphics.Canvas;

import com.fenvinix.game.builds.CustomerWaitNum;
import com.fenvinix.game.builds.MassageSeat;
import com.fenvinix.game.builds.ShowerSeat;
import com.fenvinix.game.builds.SteamSeat;
import com.fenvinix.game.builds.WaitChairSeat;
import com.fenvinix.game.persons.BathTrashControl;
import com.fenvinix.game.persons.CleanerControl;
import com.fenvinix.game.persons.CustomerControl;
import com.fenvinix.game.persons.FloorTrashControl;
import com.fenvinix.game.persons.MassageControl;
import com.fenvinix.game.persons.ScaleControl;
import com.fenvinix.game.persons.ServiceControl;
import com.fenvinix.game.persons.ShowControl;
import com.fenvinix.game.persons.SteamControl;
import com.fenvinix.game.teach.PaintInterface;
import com.fenvinix.game.useface.FunctionMenu;
import com.fenvinix.game.useface.Goal;
import com.fenvinix.game.useface.Pass;
import com.fenvinix.game.useface.SystemMenu2;
import com.fenvinix.miluegg.zhtw.normal.R;
import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;
import com.fenvinix.title.sound_util.MusicPlayer;
import com.fenvinix.tool.loadImageTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

/**
 * paint() is the PaintInterface entry point, and it draws every map object in depth order.
 */
public class MainGame implements PaintInterface {
	/* 遊戲全域變數設定 */
	public Sprite backgroundSpr;					// 背景畫面圖片
	public Sprite function_backSpr;					// 功能列的背景圖片
	private Sprite floorTrashSpr;					// 地板垃圾
	public Sprite hp1Spr, hp2Spr;					// 體力條顯示圖
	private Sprite[] timeSpr;						// 按鈕冷卻時間
	public Sprite menuBarSpr;						// 功能列的圖片
	private NewSprite spaSpr;						// 經營圖示
	private NewSprite steamSpr;					// 盤子圖示
	public Sprite daySpr;							// 天數圖示
	public Sprite runBarSpr;						// 角色移動的體力背景圖
	private Sprite closeSpr, lockSpr;				// 顯示上鎖的圖示
	private Sprite[] function_levelSpr;				// 功能等級
	private Sprite[] selectSpr;						// 目前所選功能的框框
	/**
	 * Index 0..5 of the function slot that functionBackPaint highlights; any other value makes
	 * selectSpr[select] throw.
	 */
	public byte select;								// 目前所選功能
	/**
	 * Current level, counted from 0. It selects the goal row, the customer table file, the day
	 * frame and which map areas are loaded and unlocked.
	 */
	public byte totalLevelNum = 0;					// 遊戲總關卡數
	public Sprite menuBackSpr;						// 功能表背景圖
	public Sprite valueSpr;							// 數值顯示圖
	public Sprite listNameSpr;						// 功能名稱圖
	private NewSprite angrySpr;					// 達到人數生氣圖示symbolSpr
	private NewSprite coolSpr;						// 等待人數生氣圖示symbolSpr
	private NewSprite garbageSpr;					// 有垃圾生氣圖示symbolSpr
	private NewSprite enjoySpr;					// 桑拿回來花圖示symbolSpr
	public Sprite addMoneySpr;						// 顯示錢數圖示加減
	public Sprite buttionSpr;						// 每個客人下的按鈕
	public Sprite wordEndSpr;						// 結束
	private NewSprite jumpSpr;						// 跳起來的動作
	private NewSprite[] waiterSpr;					// 員工動作
	public Sprite waterSpr;							// 按摩池
	public NewSprite massage_smokeSpr;				// 按摩煙霧
	private NewSprite bathTrashSpr;					// 浴缸垃圾
	public NewSprite steam_smokeSpr;				// 蒸氣室煙霧
	private Sprite scaleBarSpr;					// 功能列衛生值數值
	public NewSprite hard_smokeSpr;				// 陰陽桑拿室煙霧
	public Sprite steamopenSpr;						// 蒸氣室門
	public Sprite personsSpr;						// 人數數字圖
	private NewSprite smokeSpr;					// 功能執行煙霧
	public NewSprite massageMoveSpr;				// 按摩池水滾動
	public NewSprite room_smokeSpr;				// 陰陽桑拿室煙霧
	private Sprite newspaperSpr;					// 報紙
	private NewSprite[] customerWaitSpr;			// 客人等待動作
	private NewSprite[] customerShowerSpr;			// 客人使用動作
	private NewSprite[] customerFaceSpr;			// 客人生氣
	public NewSprite doorSpr;						// 開關門圖
	public NewSprite show_moveSpr;					// 展示圖動畫
	public NewSprite[] goldSpr;						// 金幣
	private byte doorTime;							// 開關門次數
	/**
	 * The first index is a table column from /data/map: 0 = x, 1 = y, 2 = seat kind, 3 = staff
	 * kind, 4 = trash kind. The second index is the data row, and row 0 is never filled.
	 */
	public short[][] mapData;						// 解析地圖Excel裡的所有資料值
	/**
	 * Same layout for the level's customer table: 0 = x, 1 = y, 2 = shower kind.
	 */
	public short[][] customerData;					// 解析客人Excel裡的所有資料值
	/**
	 * Holds the 21 CustomerControl objects that newCustomer makes once; nothing in this class adds
	 * or removes entries later.
	 */
	public Vector addCustomerV = new Vector();
	public Vector addWaitChairSetV = new Vector();	// 等待椅子資料
	public Vector addShowerSetV = new Vector();		// 浴缸資料
	public Vector addSteamSeatV = new Vector();		// 蒸氣資料
	public Vector addMassageChairSetV = new Vector();	// 按摩床資料
	/**
	 * Highest unlocked function slot index, set in init: 2 for levels 0-1, 3 for level 2, 4 for
	 * levels 3-5, 5 from level 6 on. functionBackPaint draws 5 - totalNum lock icons above it.
	 */
	public byte totalNum;
	/**
	 * addCustomer reads only index 0, a CustomerWaitNum whose wait number is next in line for a
	 * shower.
	 */
	public Vector addCustomerNum = new Vector();	// 客人號碼
	/**
	 * Wait number picked for the next shower, or -1 when none is pending; addCustomer sets it back
	 * to -1 once that customer is sent.
	 */
	public short sitNum = -1;
	public short waitNum;
	public Vector addSpaWaiterV = new Vector();		
	public Vector addMassageWaiterV = new Vector();		
	public Vector addScaleWaiterV = new Vector();	
	public Vector addShowWaiterV = new Vector();	
	public Vector addServiceWaiterV = new Vector();
	public Vector addCleanerWaiterV = new Vector();	
	public Vector addFloorTrashV = new Vector();
	public Vector addBathTrashV = new Vector();
	/**
	 * Saved and restored with the progress record.
	 */
	public boolean closeMenuBar = true;				// 關閉功能列
	public int valueScaleTime = 7;					// 衛生值遞減時間
	public int valueTrashTime = 7;					// 垃圾出現機率
	/**
	 * checkPass sets GF_CLOSE and GF_PASS itself and branches on the other values after the pass
	 * screen or menus return.
	 */
	public short gameFlow = 0;						// 遊戲流程
	public short GF_BACK_GAME = 0;					// 重新遊戲
	public short GF_BACK_TITLE = 1;					// 到主選單
	public short GF_BACK_STORE = 2;					// 升級畫面
	public short GF_BACK_EXIT = 3;					// 離開遊戲
	public short GF_CLOSE = 4;						// 結束
	public short GF_PASS = 5;						// 過關
	/**
	 * addMoney is flashed above the bar until showAddMoney clears it. totalMoney is the saved
	 * total, while nowMoney starts at 0 each level apart from the bonus.
	 */
	public int addMoney, nowPersons, goalPersons, nowMoney, goalMoney, totalMoney;
	/**
	 * Feeds the first trash rule in addTrash, which needs 5 or more and sets it back to 0 whenever
	 * trash appears.
	 */
	public short customerUseTime;					// 客人使用次數
	KeyCodePerformer kcp;							// 按鍵事件偵測 
	Graphics g;										// 圖形
	public long fpsStartTime;						// 起始時間
	/**
	 * Milliseconds the last frame's work took; run() sleeps for whatever is left of a 33 ms
	 * budget.
	 */
	public long frameDelay;							// 每畫面繪圖耗時
	long frameMoveDelay = 33;						// 動畫切換延遲
	private int inputDelay;							// 輸入資料延遲時間
	public Random randTime;							// 亂數
	public int mapX, mapY;							// 桌和板手的定位
	private int gameNo;								// 遊戲編號
	public boolean sleeping;						// 執行緒睡眠
	public boolean moveOn;							// 物件移動中
	/**
	 * Set once in the constructor; writeRMS does nothing while it is false, so a first run with no
	 * store writes no save here.
	 */
	public boolean RMS_Exist = false;				// 是否存在記錄檔
	public boolean openDoorOn;						// 開關門
	public boolean pushOn;							// 按鈕被按下
	/**
	 * Current scroll of the background, eased by viewCrackCursor toward a target that is never
	 * above 0.
	 */
	public int offsetX, offsetY;					// 地圖移動範圍(原地點)
	public int messageTime;							// 顯示訊息時間
	/**
	 * Frame counter, raised once per frame at the end of functionBackPaint; valuePaint reads it
	 * before the increment and addCustomer after.
	 */
	private int time;								// 畫面計數
	public byte[] functionLv;						// 功能等級
	private short trashTime;						// 顯示垃圾時間
	/**
	 * Length of every table row array; mapSet walks indices 1..169 and paint walks draw numbers
	 * 0..168.
	 */
	private short mapLength = 170;					// 地圖長度
	public short showerScaleValue = 50;				// 衛生值(預設值)
	private boolean isClose;						// 遊戲關閉
	public byte pushedFunction = -1;				// 剛按下的功能，-1 為無
	private int addTime;							// 加錢顯示時間
	private short pointX, pointY;					// 物件的位置
	/**
	 * Counts frames spent with the end banner centred; the pass transition starts once it passes
	 * 33.
	 */
	private byte closeTime;							// 遊戲關閉時間
	public ChangFrame cf;							// 圖形類切換功能
	private Canvas bufCanvas;						// 繪圖畫布

	/**
	 * loadPic allocates functionLv before readRMS fills it. init and loadPic2 read the restored
	 * level and function levels. mapSet needs the waiter, smoke and trash sprites from loadPic,
	 * and newCustomer needs newspaperSpr from loadPic2. A gameNo of 0 writes the current defaults
	 * (level 0, total money 0, all function levels 0, closeMenuBar true) over an existing save, so
	 * a new game resets progress. Any other gameNo loads the save if one exists.
	 */
	public MainGame(KeyCodePerformer kcp, Graphics g, int gameNo) {
		this.kcp = kcp;
		this.g = g;
		this.gameNo = gameNo;
		frameDelay = 33;
		inputDelay = 0;
		randTime = new Random();
		RMS_Exist = KeyCodePerformer.findRS();				// 是否存在記錄檔
		loadPic();										// 載入圖片
		if (gameNo != 0) {								// 如果不是新遊戲
			if (RMS_Exist) readRMS();					// 讀取記錄檔資料
		} else {										// 如果是重來遊戲
			if (RMS_Exist) writeRMS();					// 存入記錄檔資料
		}
		// The bonus only raises this level's nowMoney, not the saved totalMoney.
		if (MainControl.bonusOn) nowMoney = nowMoney + 500;	// 免費獎勵金錢
		init();											// 遊戲初始化工作
		loadPic2();										// 遊戲圖片
		mapSet();										// 桌椅和水方向設定
		newCustomer();									// 加入新顧客
		midiPlayer("game.mid");							// 播放遊戲音樂檔
		// cf drives the closing transition that checkPass and the exit path wait on.
		cf = new ChangFrame(KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT, 20);
		new Goal(kcp, g, this).run();
		new FunctionMenu(kcp, g, this, KeyCodePerformer.mp).run();
	}

	private void init() {
		// Goal rows are indexed by level: column 0 is the customer target, column 1 the money
		// target.
		goalPersons = IntData.goal[totalLevelNum][0];
		goalMoney = IntData.goal[totalLevelNum][1];
		// The default of 2 covers levels 0 and 1. Example: level 4 falls in 3..5, so totalNum is 4
		// and one lock icon remains.
		totalNum = 2;
		if (totalLevelNum >= 2 && totalLevelNum < 3) totalNum = 3;
		else if (totalLevelNum >= 3 && totalLevelNum < 6) totalNum = 4;
		else if (totalLevelNum >= 6) totalNum = 5;
	}

	/**
	 * Besides the shared sprites, this sizes every per-game array, so it must run before anything
	 * touches functionLv, mapData or customerData. functionLv is zeroed here, and those zeros are
	 * what a new game saves.
	 */
	private void loadPic() {
		customerShowerSpr = new NewSprite[2];
		customerWaitSpr = new NewSprite[2];
		customerFaceSpr = new NewSprite[11];
		waiterSpr = new NewSprite[6];
		functionLv = new byte[6];
		mapData = new short[5][mapLength];
		customerData = new short[3][mapLength];
		goldSpr = new NewSprite[3];
		function_levelSpr = new Sprite[6];
		selectSpr = new Sprite[6];
		timeSpr = new Sprite[2];
		backgroundSpr = loadImageTool.loadSprite("/images/game/background.png");
		doorSpr = NewSprite.getNewSprite("open_door", "/file/newsprite/");
		function_backSpr = loadImageTool.loadSprite("/images/game/function_back.png");
		System.gc();	
		floorTrashSpr = loadImageTool.loadSprite("/images/game/trash0.png");
		bathTrashSpr = NewSprite.getNewSprite("trash_0", "/file/newsprite/");
		hp1Spr = loadImageTool.loadSprite("/images/game/hp1.png");
		hp2Spr =  loadImageTool.loadSprite("/images/game/hp2.png", 10, 1);
		scaleBarSpr = loadImageTool.loadSprite("/images/game/scalebar.png", 96, 1);
		personsSpr = loadImageTool.loadSprite("/images/game/pepolenum.png", 10, 1);
		daySpr = loadImageTool.loadSprite("/images/game/day.png", 1, 10);
		daySpr.setPosition(0, 0);
		menuBarSpr = loadImageTool.loadSprite("/images/game/menubar.png");
		menuBarSpr.setPosition(0, KeyCodePerformer.DEFAULT_HEIGHT - menuBarSpr.getHeight());
		spaSpr = NewSprite.getNewSprite("feel_0", "/file/newsprite/");
		steamSpr = NewSprite.getNewSprite("feel_1", "/file/newsprite/");
		closeSpr = loadImageTool.loadSprite("/images/game/close.png");
		menuBackSpr = loadImageTool.loadSprite("/images/store/menuback.png");
		valueSpr = loadImageTool.loadSprite("/images/store/value.png", 11, 1);
		listNameSpr = loadImageTool.loadSprite("/images/store/listname.png", 1, 8);
		angrySpr = NewSprite.getNewSprite("angry_0", "/file/newsprite/");
		coolSpr = NewSprite.getNewSprite("cool", "/file/newsprite/");
		garbageSpr = NewSprite.getNewSprite("garbage", "/file/newsprite/");
		enjoySpr = NewSprite.getNewSprite("flower", "/file/newsprite/");
		addMoneySpr = loadImageTool.loadSprite("/images/game/showmoney.png", 11, 1);
		buttionSpr = loadImageTool.loadSprite("/images/store/button2.png", 3, 1);
		jumpSpr = NewSprite.getNewSprite("jump", "/file/newsprite/");
		lockSpr = loadImageTool.loadSprite("/images/game/lock.png");
		runBarSpr = loadImageTool.loadSprite("/images/game/run_bar.png");
		// goldSpr has only three entries, so only gold_0..gold_2 are loaded inside this six-step
		// loop.
		for (int i = 0; i < 6; i++) {
			waiterSpr[i] = NewSprite.getNewSprite("waiter_" + i, "/file/newsprite/");
			functionLv[i] = 0;
			if (i < 3) goldSpr[i] = NewSprite.getNewSprite("gold_" + i, "/file/newsprite/");
		}
		smokeSpr = NewSprite.getNewSprite("smoke0", "/file/newsprite/");
		System.gc();
	}

	/**
	 * File names embed the restored levels, so this must run after readRMS; for example,
	 * functionLv[4] = 2 loads smoke_room_2. The room smoke and steam door exist only from level 3
	 * and the water sprites only from level 6, and floorPaint guards their use with the same level
	 * tests. show_moveSpr stays null while functionLv[3] is 0.
	 */
	private void loadPic2() {
		for (int i = 0; i < 6; i++) {
			function_levelSpr[i] = loadImageTool.loadSprite("/images/game/LV" + functionLv[i] + ".png");
			selectSpr[i] = loadImageTool.loadSprite("/images/game/select" + i + ".png");
			if (i < 2) timeSpr[i] = loadImageTool.loadSprite("/images/game/time" + i + ".png", 13, 1);
		}
		hard_smokeSpr = NewSprite.getNewSprite("hard_smoke_" + functionLv[0], "/file/newsprite/");
		newspaperSpr = loadImageTool.loadSprite("/images/game/newspaper" + functionLv[2] + ".png");
		if (functionLv[3] > 0) show_moveSpr = NewSprite.getNewSprite("paper_" + (functionLv[3] - 1), "/file/newsprite/");
		steam_smokeSpr = NewSprite.getNewSprite("smoke_room_" + functionLv[4], "/file/newsprite/");
		massage_smokeSpr = NewSprite.getNewSprite("sap_" + functionLv[5], "/file/newsprite/");
		if (totalLevelNum >= 3) {
			room_smokeSpr = NewSprite.getNewSprite("room_smoke_0", "/file/newsprite/");
			steamopenSpr = loadImageTool.loadSprite("/images/game/steamopen.png");
		}
		if (totalLevelNum >= 6) {
			massageMoveSpr = NewSprite.getNewSprite("water_0", "/file/newsprite/");
			waterSpr = loadImageTool.loadSprite("/images/game/water.png");
		}
		System.gc();
	}

	///////////////////////////////////////////
	// 	★  S T A R T   G A M E ★			 //
	//////////////////////////////////////////

	public void midiPlayer(String songURL) {
		if (songURL.equals("game.mid")) {
		}
		// Builds a new shared player in KeyCodePerformer.mp that loops the game track at the
		// stored volume; exit() later closes it and clears the reference.
		KeyCodePerformer.mp = new MusicPlayer(kcp.getContext(), R.raw.game);
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.getVolume());
		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.getPlayer().start();
	}

	/**
	 * Returns a value in 0..i-1: the remainder of a signed int lies between -(i-1) and i-1, and
	 * Math.abs makes it positive. Example: nextInt -7 with i = 5 gives -2, then 2. An i of 0
	 * throws ArithmeticException.
	 */
	public int randTime(int i) {
		return Math.abs(randTime.nextInt() % i);
	}

	/* 新顧客誕生 */
	private void newCustomer() {
		// Makes 21 customers, each with a random kind 0..10. Kind 1 uses its own shower, wait and
		// face sprites at index 1. Every other kind shares index 0 for shower and wait and gets
		// the face sheet of its own kind. Each template is loaded on first use and each customer
		// receives copies, while newspaperSpr, hp1Spr and hp2Spr are passed as shared instances;
		// customerTime[type] supplies the two timing values.
		for (int i = 0; i < 21; i++) {
			int type = randTime(11);
			if (type != 1) {
				if (customerShowerSpr[0] == null)
					customerShowerSpr[0] = NewSprite.getNewSprite("g_shower0", "/file/newsprite/");
				if (customerWaitSpr[0] == null)
					customerWaitSpr[0] = NewSprite.getNewSprite("g_wait0", "/file/newsprite/");
				if (customerFaceSpr[type] == null)
					customerFaceSpr[type] = NewSprite.getNewSprite("g_face" + type, "/file/newsprite/");
				addCustomerV.addElement (new CustomerControl(kcp, this, new NewSprite(jumpSpr), 
						new NewSprite(customerShowerSpr[0]), new NewSprite(customerWaitSpr[0]), 
						new NewSprite(customerFaceSpr[type]), newspaperSpr, hp1Spr, hp2Spr, 
						new NewSprite(spaSpr), new NewSprite(steamSpr), 
						new NewSprite(angrySpr), new NewSprite(coolSpr), 
						new NewSprite(garbageSpr), new NewSprite(enjoySpr), 
						IntData.customerTime[type][0], IntData.customerTime[type][1]));
			} else if (type == 1) {
				if (customerShowerSpr[1] == null)
					customerShowerSpr[1] = NewSprite.getNewSprite("g_shower1", "/file/newsprite/");
				if (customerWaitSpr[1] == null)
					customerWaitSpr[1] = NewSprite.getNewSprite("g_wait1", "/file/newsprite/");
				if (customerFaceSpr[1] == null)
					customerFaceSpr[1] = NewSprite.getNewSprite("g_face1", "/file/newsprite/");
				addCustomerV.addElement (new CustomerControl(kcp, this, new NewSprite(jumpSpr), 
						new NewSprite(customerShowerSpr[type]), new NewSprite(customerWaitSpr[type]), 
						new NewSprite(customerFaceSpr[type]), newspaperSpr, hp1Spr, hp2Spr, 
						new NewSprite(spaSpr), new NewSprite(steamSpr), 
						new NewSprite(angrySpr), new NewSprite(coolSpr), 
						new NewSprite(garbageSpr), new NewSprite(enjoySpr), 
						IntData.customerTime[type][0], IntData.customerTime[type][1]));
				}
		}
		// The template arrays are dropped here, so this method can run only once per MainGame; a
		// second call would reach null arrays.
		customerShowerSpr = null;
		customerWaitSpr = null;
		customerFaceSpr = null;
		try { Thread.sleep(10); } catch (InterruptedException e) {}
		System.gc();
	}

	/* 桌椅水池方向設定 */
	private void mapSet() {
		// Both tables must be read before the loop; the customer table comes from the file for the
		// current level.
		readMapExcelSet();
		readCustomerExcelSet(totalLevelNum);
		// Index 0 is skipped because the readers never fill it, and each object gets i - 1 as its
		// id. A row left unfilled keeps zeros, which match every kind-0 test below, so a short
		// table yields wait chairs, scale staff, shower seats and floor trash at (0, 0). paint
		// takes element 0 of each staff Vector and addTrash takes elements 0 and 1 of the
		// cleaners, so the map must define at least those.
		for (int i = 1; i < mapLength; i++) {
			
			// 等待椅子的資料
			if (mapData[2][i] == 0) 
				addWaitChairSetV.addElement(new WaitChairSeat(mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 按摩床的資料
			if (mapData[2][i] == 1) 
				addMassageChairSetV.addElement(new MassageSeat(mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 浴缸的資料
			if (customerData[2][i] == 0) 
				addShowerSetV.addElement(new ShowerSeat(customerData[0][i], 
						customerData[1][i], i - 1));
			
			// 衛生值
			if (mapData[3][i] == 0) 
				addScaleWaiterV.addElement(new ScaleControl(kcp, this, 
						waiterSpr[0], new NewSprite(smokeSpr), mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 垃圾清掃
			if (mapData[3][i] == 1) 
				addCleanerWaiterV.addElement(new CleanerControl(kcp, this, 
						waiterSpr[1], new NewSprite(smokeSpr), mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 招待時間
			if (mapData[3][i] == 2)
				addServiceWaiterV.addElement(new ServiceControl(kcp, this, 
						waiterSpr[2], new NewSprite(smokeSpr), mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 展示報紙
			if (mapData[3][i] == 3) 
				addShowWaiterV.addElement(new ShowControl(kcp, this, waiterSpr[3],
						new NewSprite(smokeSpr), mapData[0][i], mapData[1][i], 
						i - 1));
			
			// 經營效果
			if (mapData[3][i] == 4) {
				// Kind 4 creates both a steam seat and the steam staff at the same position.
				addSteamSeatV.addElement(new SteamSeat(mapData[0][i], mapData[1][i], 
						i - 1));
				addSpaWaiterV.addElement(new SteamControl(kcp, this, waiterSpr[4], 
						new NewSprite(smokeSpr), mapData[0][i], mapData[1][i], i - 1));
			}
			
			// 按摩效果
			if (mapData[3][i] == 5) 
				addMassageWaiterV.addElement(new MassageControl(kcp, this, 
						waiterSpr[5], new NewSprite(smokeSpr), mapData[0][i], 
						mapData[1][i], i - 1));
			
			// 地板垃圾
			if (mapData[4][i] == 0) 
				addFloorTrashV.addElement(new FloorTrashControl(kcp, this, 
						floorTrashSpr, mapData[0][i], mapData[1][i], i - 1));
			
			// 浴缸垃圾
			if (mapData[4][i] == 1) 
				addBathTrashV.addElement(new BathTrashControl(kcp, this, 
						new NewSprite(bathTrashSpr), mapData[0][i], mapData[1][i], 
						i - 1));
		}
		System.gc();
	}

	/* 執行緒 */
	public void run() {
		// Loops until sleeping turns true, which checkPass sets when the level ends or the player
		// exits. While KeyCodePerformer.isPause is set, the body is skipped and the loop spins
		// without sleeping.
		while (!sleeping) {
			if (!KeyCodePerformer.isPause) {

				fpsStartTime = System.currentTimeMillis();
				// Fetched every frame because gamePaint's fillRect draws onto this canvas.
				bufCanvas = g.getCanvas();
				keyWork();

				gamePaint(g);
				long fpsEndTime = System.currentTimeMillis();
				// Example: 20 ms of work sleeps 13 ms, keeping about 30 frames a second; work over
				// 33 ms runs the next frame at once.
				frameDelay = (int) (fpsEndTime - fpsStartTime);
				if (frameDelay <= 33) {
					try {
						Thread.sleep(33 - frameDelay);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

	/**
	 * Only the single key state returned by getKeyStates is handled per frame.
	 */
	private void keyWork() {

		switch (kcp.getKeyStates()) {
			case KeyCodePerformer.RIGHT_SOFT:		// 功能列
				if (gameFlow != GF_CLOSE) {
					// Ignored while gameFlow is GF_CLOSE.
					new FunctionMenu(kcp, g, this, KeyCodePerformer.mp).run();
				}
				break;
			case KeyCodePerformer.LEFT_SOFT:		// 系統選單
				if (gameFlow != GF_CLOSE) {
					// sleeping is true only while SystemMenu2 runs, and it is forced back to false
					// afterwards, whatever the menu left in it.
					sleeping = true;
					new SystemMenu2(kcp, g ,this, KeyCodePerformer.mp).run();
					sleeping = false;
				}
				break;
			case KeyCodePerformer.NUM_OTHER:
				// Only when KeyCodePerformer.GF is set, '#' and '*' jump to the goal: '#' with goal
				// money plus 1000, '*' with only 100.
				if (KeyCodePerformer.GF) {
					nowPersons = IntData.goal[totalLevelNum][0];
					nowMoney = IntData.goal[totalLevelNum][1] + 1000;
					for (int i = 0; i < addCustomerV.size(); i++) {
						CustomerControl cc = (CustomerControl) addCustomerV.elementAt(i);
						cc.setAllPass();
					}
				}
				break;
			case KeyCodePerformer.NUM_STAR:
				if (KeyCodePerformer.GF) {
					nowPersons = IntData.goal[totalLevelNum][0];
					nowMoney = 100;
					for (int i = 0; i < addCustomerV.size(); i++) {
						CustomerControl cc = (CustomerControl) addCustomerV.elementAt(i);
						cc.setAllPass();
					}
				}
				break;
			default:
				break;
		}
	}
	/* 設定初始地圖畫面位置(螢幕中心點) */
	public void setInitViewWindow(Sprite pointSpr) {
		// The targets are clamped so the view never shows past a map edge: y to [DEFAULT_HEIGHT -
		// background height, 0], x likewise with 7 extra pixels on the right. Example with a
		// 320-high screen, a 480-high map and pointSpr at y 400: 160 - 400 = -240, raised to -160.
		// One call moves the view only part of the way.
		viewCrackCursor(pointSpr);
	}

	/* 垂直視窗控制 */
	private int getViewWindowUpDown(Sprite pointSpr) {
		// 取螢幕中心點為基準
		int offsetY = Math.min(KeyCodePerformer.DEFAULT_HEIGHT / 2 - pointSpr.getY(), 0);
		// 判斷地圖上位置
		return Math.max(offsetY, KeyCodePerformer.DEFAULT_HEIGHT - backgroundSpr.getHeight());
	}

	/* 水平視窗控制 */
	private int getViewWindowLeftRight(Sprite pointSpr) {
		// 取螢幕中心點為基準
		int offsetX = Math.min(KeyCodePerformer.DEFAULT_WIDTH / 2 - pointSpr.getX(), 0);
		// 判斷地圖側位置
		return Math.max(offsetX, KeyCodePerformer.DEFAULT_WIDTH - backgroundSpr.getWidth() - 7);
	}

	/* 顯示圖形偵測 */
	public void viewCrackCursor(Sprite pointSpr) {
		// 取螢幕水平中心點
		int x1 = getViewWindowLeftRight(pointSpr);
		// 取螢幕垂直中心點
		int y1 = getViewWindowUpDown(pointSpr);
		// 取螢幕水平和垂直軸
		offsetX += (x1 - offsetX) / 8;
		// Moves x by an eighth and y by a tenth of the remaining gap, truncated. From 0 toward
		// -100, x steps by -12, then -11, and stops once the gap is under 8 pixels (10 for y).
		offsetY += (y1 - offsetY) / 10;
	}

	/* 顯示遊戲畫面 */
	private void gamePaint(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT, bufCanvas);
		floorPaint();				// 地板顯示
		paint();					// 桌子顯示
		closeSprPaint();			// 顯示上鎖圖示
		functionBackPaint();
		showAddMoney(0);
		menuBarSpr.paint(g);		// 下方功能列圖片
		// Logic runs after drawing, so its changes show on the next frame. checkPass comes last so
		// its banner and transition paint over everything before flushGraphics.
		addCustomer();				// 加人客人
		addTrash();					// 加人垃圾
		checkPass();				// 確認是否過關
		blockPaint();				// 特別工作流程
		kcp.flushGraphics();
	}

	/* 地板顯示 */
	public void floorPaint() {
		// mapX and mapY below are derived from the background after it moves, so everything placed
		// with them follows the scroll.
		backgroundSpr.setPosition(offsetX, offsetY); // 移動地圖方向
		backgroundSpr.paint(g);					// 顯示地圖
		// The door animates only while openDoorOn is set and moveOn is clear. doorTime rises by
		// one on each frame drawn while the sheet sits on its last frame; at 4 the door returns to
		// frame 0 and openDoorOn clears.
		if (!moveOn && openDoorOn) {			// 門打開
			if (doorTime <= 3) {				// 開門次數
				doorSpr.setPosition(backgroundSpr.getX() + 206, backgroundSpr.getY() + 64);	// 開門圖位置
				doorSpr.paint(g);				// 顯示開門圖
				doorSpr.nextFrameToEnd(20);		// 下張開門動作框
				if (doorSpr.getFrame() == (doorSpr.getFrameCount() - 1))
					doorTime++;
			}
			if (doorTime >= 4) {
				doorSpr.setFrame(0);			// 關門圖位置
				doorTime = 0;					// 開關門次數歸零
				openDoorOn = false;				// 門關閉
			}
		}
		// Anchor used by closeSprPaint, 122 and 46 pixels into the background.
		mapX = backgroundSpr.getX() + 122;						// 桌和板手定位X軸
		mapY = backgroundSpr.getY() + 46;						// 桌和板手定位Y軸
		// Guarded by level because room_smokeSpr and steamopenSpr are loaded only from level 3.
		// The steam door is drawn only while the steam staff is neither steaming nor walking.
		if (totalLevelNum >= 3) {
			room_smokeSpr.setPosition(backgroundSpr.getX() + 173, backgroundSpr.getY());	// 陰陽桑拿室煙霧
			room_smokeSpr.paint(g);				// 顯示陰陽桑拿室煙霧圖
			room_smokeSpr.nextFrame(frameMoveDelay);
			SteamControl scl = (SteamControl) addSpaWaiterV.elementAt(0);
			if (!scl.getIsOnSteam() && !scl.getIsOnWaiterMove()) {
				steamopenSpr.setPosition(backgroundSpr.getX() + 170, backgroundSpr.getY() + 33);						// 開關門位置
				steamopenSpr.paint(g);				// 顯示開門圖
			}
		}
		// waterSpr and massageMoveSpr exist only from level 6, matching loadPic2.
		if (totalLevelNum >= 6) {
			waterSpr.setPosition(backgroundSpr.getX() + 102, backgroundSpr.getY() + 121); // 設定瀑布位置
			waterSpr.paint(g);					// 顯示瀑布
			massageMoveSpr.setPosition(backgroundSpr.getX() + 103, backgroundSpr.getY() + 123); // 設定瀑布水位置
			massageMoveSpr.paint(g);			// 顯示瀑布水
			massageMoveSpr.nextFrame(frameMoveDelay);
		}
	}

	/* 基本顯示流程 */
	@Override
	public void paint() {
		// Draws in passes m = 0..168, each drawing the objects whose draw number equals m, so a
		// larger draw number paints on top. An object whose draw number lies outside 0..168 is
		// never drawn. Within one pass the order is floor trash, bath trash, customers, then each
		// staff kind. Every pass walks every Vector, so a frame costs 169 times the object count.
		for (int m = 0; m < (mapLength - 1); m++) {
			for (int i = 0; i < addFloorTrashV.size(); i++) {
				FloorTrashControl ftc = (FloorTrashControl) addFloorTrashV.elementAt(i);
				if (ftc.getDrawNum() == m) ftc.draw(g);
			}
			for (int i = 0; i < addBathTrashV.size(); i++) {
				BathTrashControl btc = (BathTrashControl) addBathTrashV.elementAt(i);
				if (btc.getDrawNum() == m) btc.draw(g);
			}
			for (int i = 0; i < addCustomerV.size(); i++) {
				CustomerControl cc = (CustomerControl) addCustomerV.elementAt(i);
				if (cc.getDrawNum() == m) cc.draw(g);
			}
			ScaleControl sc = (ScaleControl) addScaleWaiterV.elementAt(0);
			if (sc.getDrawNum() == m) sc.draw(g);
			for (int i = 0; i < addCleanerWaiterV.size(); i++) {
				CleanerControl ccl = (CleanerControl) addCleanerWaiterV.elementAt(i);
				if (ccl.getDrawNum() == m) ccl.draw(g);
			}	
			ServiceControl sel = (ServiceControl) addServiceWaiterV.elementAt(0);
			if (sel.getDrawNum() == m) sel.draw(g);
			ShowControl shc = (ShowControl) addShowWaiterV.elementAt(0);
			if (shc.getDrawNum() == m) shc.draw(g);
			SteamControl scl = (SteamControl) addSpaWaiterV.elementAt(0);
			if (scl.getDrawNum() == m) scl.draw(g);
			MassageControl mc = (MassageControl) addMassageWaiterV.elementAt(0);
			if (mc.getDrawNum() == m) mc.draw(g);
		}
	}

	/* 顯示上鎖圖示 */
	public void closeSprPaint() {
		// Locks cover areas not yet open: three for levels 0-1, two for level 2, one for levels
		// 3-5, none from level 6 on. The offsets sum to (mapX - 15, mapY + 3), (mapX + 31, mapY +
		// 15) and (mapX + 9, mapY + 50).
		if (totalLevelNum <= 1) {
			closeSpr.setPosition(mapX - 42 + 21 + 6, mapY + 20 - 17);		// 顯示上鎖1
			closeSpr.paint(g);
			closeSpr.setPosition(mapX - 21 + 42 + 10, mapY + 20 - 5);		// 顯示上鎖2
			closeSpr.paint(g);
			closeSpr.setPosition(mapX - 63 + 84 - 12, mapY + 60 - 10);		// 顯示上鎖3
			closeSpr.paint(g);
		} else if (totalLevelNum >  1 && totalLevelNum < 3) {
			closeSpr.setPosition(mapX - 21 + 42 + 10, mapY + 20 - 5);		// 顯示上鎖2
			closeSpr.paint(g);
			closeSpr.setPosition(mapX - 63 + 84 - 12, mapY + 60 - 10);		// 顯示上鎖3
			closeSpr.paint(g);
		} else if (totalLevelNum >= 3 && totalLevelNum < 6) {
			closeSpr.setPosition(mapX - 63 + 84 - 12, mapY + 60 - 10);	// 顯示上鎖3
			closeSpr.paint(g);
		}
		// daySpr was cut into 10 frames, so this needs totalLevelNum in 0..9.
		daySpr.setFrame(totalLevelNum);		// 顯示天數位置
		daySpr.paint(g);					// 顯示天數
	}

	/* 功能列圖示 */
	public void functionBackPaint() {
		function_backSpr.paint(g);
		// Slots are 29 pixels apart, starting 13 px in; select 2 lands 71 px from the bar's left
		// edge.
		selectSpr[select].setPosition(function_backSpr.getX() + 13 + select * 29, function_backSpr.getY() + 28);	// 被選取的功能位置
		selectSpr[select].paint(g);			// 顯示被選取的功能
		for (int i = 0; i < 6; i++) {
			// Each level badge is bottom-aligned using its own height, since the LV image changes
			// with the function level.
			function_levelSpr[i].setPosition(function_backSpr.getX() + 16 + i * 29, 
					function_backSpr.getY() + function_backSpr.getHeight()
					- function_levelSpr[i].getHeight());					// 功能位置
			function_levelSpr[i].paint(g);			// 顯示功能
		}
		// Locks go on slots totalNum+1..5. Example: totalNum 3 draws two locks, at offsets 20 + 4
		// * 29 = 136 and 165.
		for (int i = 0; i < 5 - totalNum; i++) {
			lockSpr.setPosition(function_backSpr.getX() + 20 + 
					(totalNum + i + 1) * 29, function_backSpr.getY() + 32);	// 顯示沒開啟的功能
			lockSpr.paint(g);
		}
		coldTimePaint();				// 顯示功能的冷卻時間
		valuePaint();					// 顯示衛生值、人數等
		// The only place time advances; valuePaint above saw the old value.
		time++;
	}

	/* 衛生值顯示 */
	public void valuePaint() {
		// time is promoted to double, and time % 49.5 is 0.0 only at multiples of 99. So with
		// customers present the value drops by 2 every 99 frames, about 3.3 s at 33 ms; the clamp
		// stops an odd value from going below 0.
		if (nowPersons > 0 && time % 49.5 == 0.0) {			// 有客人時衛生值定期下降
			if (showerScaleValue > 0) showerScaleValue -= 2;
			if (showerScaleValue < 0) showerScaleValue = 0;
		}
		// The bar draws showerScaleValue * 2 - 24 one-pixel columns. The default 50 gives 76
		// columns, and 12 or less draws nothing. scaleBarSpr was cut into 96 frames, so
		// showerScaleValue must stay at or below 60 (60 * 2 - 24 = 96 columns, the last index
		// 95).
		for (int i = 0; i < showerScaleValue  * 2 - 24; i++) {
			scaleBarSpr.setFrame(i); 
			scaleBarSpr.setPosition(function_backSpr.getX() + 36 + i, function_backSpr.getY() + 17); // 設定功能列衛生值位置
			scaleBarSpr.paint(g);
		}
		// drawNumber right-aligns, so each x here marks the units digit of its figure.
		drawNumber(g, addMoneySpr, goalMoney, function_backSpr.getX() + function_backSpr.getWidth() - 25, function_backSpr.getY() + 6, addMoneySpr.getWidth());			// 顯示目標金額
		// The cap changes nowMoney itself, not just the drawn digits.
		if (nowMoney >= 999999) nowMoney = 999999;
		drawNumber(g, addMoneySpr, nowMoney, function_backSpr.getX() + function_backSpr.getWidth() - 67, function_backSpr.getY() + 6, addMoneySpr.getWidth());						// 顯示目前金額
		drawNumber(g, personsSpr, goalPersons, function_backSpr.getX() + function_backSpr.getWidth() - 20, function_backSpr.getY() + 18, addMoneySpr.getWidth());		// 顯示目標人數
		// Also a write: after this, nowPersons never exceeds goalPersons, so checkPass later in
		// the frame sees them equal.
		if (nowPersons >= goalPersons){
			nowPersons = goalPersons;								// 達到目標人數畫面
		}
		drawNumber(g, personsSpr, nowPersons, function_backSpr.getX() + function_backSpr.getWidth() - 44, function_backSpr.getY() + 18, addMoneySpr.getWidth());			// 顯示目前人數
	}

	/* 現金顯示 */
	public void showAddMoney(int num) {
		// Shows the last gain for 11 frames: addTime counts each draw and clears addMoney at 11.
		// Any non-zero num lifts the figure 19 px higher. The plus sign (frame 10) sits four digit
		// widths left of the units digit, just left of a four-digit amount. A negative addMoney
		// draws only the sign, since drawNumber draws no digits for it.
		if (addMoney != 0) {
			if (num == 0) {
				drawNumber(g, addMoneySpr, addMoney, function_backSpr.getX() + function_backSpr.getWidth() - 67, function_backSpr.getY() - addMoneySpr.getHeight(), addMoneySpr.getWidth());	// 顯示賺得金額
				addMoneySpr.setPosition(function_backSpr.getX() + function_backSpr.getWidth() - addMoneySpr.getWidth() * 4 - 67, function_backSpr.getY() - addMoneySpr.getHeight());	// 顯示賺得金額位置
			} else {
				drawNumber(g, addMoneySpr, addMoney, function_backSpr.getX() + function_backSpr.getWidth() - 67, function_backSpr.getY() - 19 - addMoneySpr.getHeight(), addMoneySpr.getWidth());	// 顯示賺得金額
				addMoneySpr.setPosition(function_backSpr.getX() + function_backSpr.getWidth() - addMoneySpr.getWidth() * 4 - 67, function_backSpr.getY() - 19 - addMoneySpr.getHeight());	// 顯示賺得金額位置
			}
			addMoneySpr.setFrame(10);
			addMoneySpr.paint(g);	// 顯示加號
			addTime++;
			if (addTime > 10) {
				addMoney = 0;
				addTime = 0;
			}
		}
	}

	/* 特別工作流程 */
	public void blockPaint() {
	}

	/* 新顧客進入 */
	public void addCustomer() {
		// showerFreeOn ends true when any shower seat is free; the loop stops at the first one.
		int showerTime = 0;
		boolean showerFreeOn = false;
		while (showerTime < addShowerSetV.size()) {
			ShowerSeat ss = (ShowerSeat) addShowerSetV.elementAt(showerTime);
			if (!ss.getIsOnShower()) {
				showerFreeOn = true;
				break;
			} else {
				showerFreeOn = false;
			}
			showerTime++;
		}
		int waitSeatTime = 0;
		// haveSeat becomes 1 when some wait chair is both taken and flagged by getIsOnShower; then
		// a free shower goes to the queued customer instead of a new one.
		int haveSeat = 0;
		while (waitSeatTime < addWaitChairSetV.size()) {
			WaitChairSeat wcs = (WaitChairSeat) addWaitChairSetV.elementAt(waitSeatTime);
			if (!wcs.getIsOnChair()){
				break;
			}
			waitSeatTime++;
		}
		for (int i = 0; i < addWaitChairSetV.size(); i++) {
			WaitChairSeat wcs = (WaitChairSeat) addWaitChairSetV.elementAt(i);
			if (wcs.getIsOnChair() && wcs.getIsOnShower()) haveSeat = 1;
		}
		// A fresh divisor of 10, 20, 30, 40 or 50 is drawn each frame, so only multiples of 10 can
		// pass. Example: time 60 passes with 10, 20 or 30 (3 chances in 5), time 70 only with 10.
		if ((time % ((randTime(5) + 1) * 10)) == 0) {
			if (showerFreeOn) {
				// Picks are random with replacement, up to size tries, so an eligible customer can
				// be missed in a given frame.
				for (int i = 0; i < addCustomerV.size(); i++) {
					int index = randTime(addCustomerV.size());
					CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
					if (haveSeat == 1) {
						int j = 0;
						// j is 0, so only the head of addCustomerNum is read; when that Vector is
						// empty, sitNum keeps its earlier value.
						if (j < addCustomerNum.size()) {
							CustomerWaitNum cwn = (CustomerWaitNum) addCustomerNum.elementAt(j);
							sitNum = cwn.getWaitNum();
						}
						// Only a customer who is waiting, in no other activity and holding the
						// head wait number moves to the shower.
						if (sitNum != -1) {
							if (cc.getCustomerWaitStart() && !cc.getCustomerShowerStart() 
									&& !cc.getCustomerSteamStar() && !cc.getCustomerMassageStart()
									&& !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn() 
									&& (cc.getCustomerWaitNum() == sitNum)) {
								cc.setCustomerShowerStart();
								sitNum = -1;
								break;
							}
						}
					} else if (haveSeat == 0) {
						// The first idle customer found ends the search, even when the goal is met
						// and nothing is started.
						if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() 
								&& !cc.getCustomerSteamStar() && !cc.getCustomerMassageStart()
								&& !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
							if (nowPersons < goalPersons) cc.setCustomerShowerStart();
							break;
						}
					}
				}
			} else if (!showerFreeOn && (nowPersons < goalPersons)) {
				if (totalLevelNum < 3) {
					for (int i = 0; i < addCustomerV.size(); i++) {
						int index = randTime(addCustomerV.size());
						CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
						if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() && !cc.getCustomerSteamStar()
								&& !cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
							cc.setCustomerWaitStart();
							break;
						}
					}
				} else if (totalLevelNum >= 3 && totalLevelNum < 6) {
					// One in three frames that reach here sends someone to setCustomerSapStart,
					// and independently two in three send someone to wait, so both can happen at
					// once.
					if (randTime(3) == 2) {
						for (int i = 0; i < addCustomerV.size(); i++) {
							int index = randTime(addCustomerV.size());
							CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
							if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() && !cc.getCustomerSteamStar()
									&& !cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
								cc.setCustomerSapStart();
								break;
							}
						}
					}
					if (randTime(3) <= 1) {
						for (int i = 0; i < addCustomerV.size(); i++) {
							int index = randTime(addCustomerV.size());
							CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
							if (!cc.getCustomerShowerStart() && 
									!cc.getCustomerWaitStart() && !cc.getCustomerSteamStar() &&
									!cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
								cc.setCustomerWaitStart();
								break;
							}
						}
					}
				} else if (totalLevelNum >= 6) {
					// Two separate draws, so the chance is 1/6 + 5/6 * 1/6 = 11/36; each of the
					// three blocks has the same odds and is tested on its own.
					if (randTime(6) == 0 || randTime(6) == 1) {
						for (int i = 0; i < addCustomerV.size(); i++) {
							int index = randTime(addCustomerV.size());
							CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
							if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() && !cc.getCustomerSteamStar()
									&& !cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
								cc.setCustomerSapStart();
								break;
							}
						}
					} 
					if (randTime(6) == 2 || randTime(6) == 3) {
						for (int i = 0; i < addCustomerV.size(); i++) {
							int index = randTime(addCustomerV.size());
							CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
							if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() && !cc.getCustomerSteamStar()
									&& !cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
								cc.setCustomerMassageStart();
								break;
							}
						}
					}
					if (randTime(6) == 4 || randTime(6) == 5) {
						for (int i = 0; i < addCustomerV.size(); i++) {
							int index = randTime(addCustomerV.size());
							CustomerControl cc = (CustomerControl) addCustomerV.elementAt(index);
							if (!cc.getCustomerShowerStart() && !cc.getCustomerWaitStart() && !cc.getCustomerSteamStar()
									&& !cc.getCustomerMassageStart() && !cc.getCustomerMassageOn() && !cc.getCustomerSteamOn()) {
								cc.setCustomerWaitStart();
								break;
							}
						}
					}
				}
			}
		}
	}

	/* 垃圾出現 */
	public void addTrash() {
		// Trash only appears while neither of the first two cleaners is cleaning;
		// addCleanerWaiterV needs at least two entries.
		CleanerControl ccla = (CleanerControl) addCleanerWaiterV.elementAt(0);
		CleanerControl cclb = (CleanerControl) addCleanerWaiterV.elementAt(1);
		if (!ccla.getIsOnClean() && !cclb.getIsOnClean()) {
			// trashTime is a short and wraps after 32767; the modulo still hits 0 at negative
			// multiples of 165, so spawning goes on.
			trashTime++;
			// Every 165 frames (about 5.4 s at 33 ms), once 5 or more uses have built up,
			// randTime(100) >= 30 gives a 70% chance of trash, on the floor or in a bath at even
			// odds.
			if ((trashTime % 165) == 0 && customerUseTime >= 5) {
				if (randTime(100) >= 30) {
					if (randTime(2) == 0) {
						// Random probes with replacement, size tries; if every probed spot already
						// holds trash, nothing appears this time.
						for (int j = 0; j < addFloorTrashV.size(); j++) {
							int index = randTime(addFloorTrashV.size());
							FloorTrashControl ftc = (FloorTrashControl) addFloorTrashV.elementAt(index);
							if (!ftc.getIsOnTrash()) {
								ftc.setIsOnTrash(true);
								customerUseTime = 0;
								break;
							}
						}
					} else {
						for (int j = 0; j < addBathTrashV.size(); j++) {
							int index = randTime(addBathTrashV.size());
							BathTrashControl btc = (BathTrashControl) addBathTrashV.elementAt(index);
							if (!btc.getIsOnTrash()) {
								btc.setIsOnTrash(true);
								customerUseTime = 0;
								break;
							}
						}
					}
				}
			}
			// A second, independent roll on the same tick with a (100 - trashShow[level])% chance;
			// a table value of 60 gives 40%, and both rules can fire in one tick.
			if (nowPersons > 0) {					// 有客人時依關卡機率產生垃圾
				if ((trashTime % 165) == 0) {
					if (randTime(100) >= IntData.trashShow[totalLevelNum]) {
						if (randTime(2) == 0) {
							for (int j = 0; j < addFloorTrashV.size(); j++) {
								int index = randTime(addFloorTrashV.size());
								FloorTrashControl ftc = (FloorTrashControl) addFloorTrashV.elementAt(index);
								if (!ftc.getIsOnTrash()) {
									ftc.setIsOnTrash(true);
									customerUseTime = 0;
									break;
								}
							}
						} else {
							for (int j = 0; j < addBathTrashV.size(); j++) {
								int index = randTime(addBathTrashV.size());
								BathTrashControl btc = (BathTrashControl) addBathTrashV.elementAt(index);
								if (!btc.getIsOnTrash()) {
									btc.setIsOnTrash(true);
									customerUseTime = 0;
									break;
								}
							}
						}
					}
				}
			}
		}
	}
	/* 確認是否達到目標 */
	public void checkPass() {
		// The level ends only once the goal count is reached and no customer is in any activity or
		// money animation; a single busy customer delays it.
		if (nowPersons >= goalPersons) {							// 達到目標顧客人數畫面
			boolean customerBusyOn = false;
			for (int i = 0; i < addCustomerV.size(); i++) {
				CustomerControl cc = (CustomerControl) addCustomerV.elementAt(i);
				if (cc.getCustomerWaitStart() || cc.getCustomerSteamStar() || cc.getCustomerShowerStart() 
						|| cc.getCustomerMassageStart() || cc.getCustomerMassageOn() || cc.getCustomerSteamOn() 
						|| cc.getMoneyMoveOn() || cc.getMoneyOtherMoveOn()) {
					customerBusyOn = true;
					break;
				} else customerBusyOn = false;
			}
			if (!customerBusyOn) {
				// Loaded on the first frame that passes, just off the left edge and centred
				// vertically; loading it is what switches gameFlow to GF_CLOSE, so this runs once.
				if (wordEndSpr == null) {
					wordEndSpr = loadImageTool.loadSprite("/images/game/workend.png");
					wordEndSpr.setPosition(-wordEndSpr.getWidth(), (KeyCodePerformer.DEFAULT_HEIGHT - wordEndSpr.getHeight()) / 2);
					System.gc();
					gameFlow = GF_CLOSE;
				}
				// Once gameFlow becomes GF_PASS this block stops, so the banner is no longer drawn
				// during the closing transition.
				if (gameFlow == GF_CLOSE) {
					if (wordEndSpr.getX() < (KeyCodePerformer.DEFAULT_WIDTH - wordEndSpr.getWidth()) / 2) {
						// Slides 8 px per frame until x reaches the centred position.
						wordEndSpr.move(8, 0);
					} else {
						// closeTime must pass 33, which takes 34 frames (about 1.1 s) after
						// centring; isClose makes the transition start only once.
						if (closeTime > 33) {
							if (!isClose) {		// 過關畫面
								isClose = true;
								cf.setOpenOrClose(false);
								gameFlow = GF_PASS;
								closeTime = 0;
							}
						}
						closeTime++;
					}
					wordEndSpr.paint(g);
				}
				// Waits until cf.closePaint reports the transition done, then shows Pass. gameFlow
				// as it stands after Pass returns picks MainControl.flow: 3 for the title, 10 for
				// the upgrade screen, 5 for another game. Setting sleeping ends run().
				if ((wordEndSpr != null) && (wordEndSpr.getX() >= (KeyCodePerformer.DEFAULT_WIDTH - wordEndSpr.getWidth()) / 2) && isClose) {
					if (cf.closePaint(g)) {
						new Pass(kcp, g, this, KeyCodePerformer.mp).run();
						if (gameFlow == GF_BACK_TITLE) {	// 回到主選單
							MainControl.flow = 3;
							sleeping = true;
							System.gc();
						}
						else if (gameFlow == GF_BACK_STORE) {	// 到升級畫面
							MainControl.flow = 10;
							sleeping = true;
							System.gc();
						}
						else if (gameFlow == GF_BACK_GAME) {
							sleeping = true;
							MainControl.flow = 5;
							System.gc();
						}
					}
				}
			}
		}
		// Independent of the goal: once gameFlow is GF_BACK_EXIT, the closing transition plays,
		// the music is released and control returns to flow 3.
		if (gameFlow == GF_BACK_EXIT) {	// 離開遊戲
			if (!isClose) {
				isClose = true;
				cf.setOpenOrClose(false);
			}
			if (cf.closePaint(g)) {
				exit();
				MainControl.flow = 3;
				sleeping = true;
				System.gc();
			}
		}
	}

	/* 冷卻時間 */
	private void coldTimePaint() {
		// A slot is skipped while it is pushedFunction, so the button just pressed shows no
		// cooldown overlay; slot icons sit about 30 px apart from x + 17.
		if (pushedFunction != 0) {
			ScaleControl sc = (ScaleControl) addScaleWaiterV.elementAt(0);
			if (sc.getIsOnPaint()) {
				// The cooldown icon has 13 frames (0..12). The divisor spreads the period over 13
				// steps. Example: period 10 gives 330 / 13 = 25, so useTime 100 shows frame 4, and
				// anything from 325 up is clamped to 12. A period of 0 makes the divisor 0 and
				// throws, so scale, cleaner, service and show periods must be at least 1. Reaching
				// frame 12 hands the flag back through clearIsOnPaint.
				if ((sc.getUseTime() / (IntData.scale[functionLv[0]][1] * 33 / 13)) >= 0) {
					if (sc.getUseTime() / (IntData.scale[functionLv[0]][1] * 33 / 13) > 12) {
						timeSpr[0].setFrame(12);
					} else {
						timeSpr[0].setFrame(sc.getUseTime() / (IntData.scale[functionLv[0]][1] * 33 / 13));
					}
					timeSpr[0].setPosition(function_backSpr.getX() + 17, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
					if (timeSpr[0].getFrame() == 12) {
						sc.clearIsOnPaint();
					}
				} else if (sc.getUseTime() / (IntData.scale[functionLv[0]][1] * 33 / 13) < 0) {
					timeSpr[0].setFrame(0);
					timeSpr[0].setPosition(function_backSpr.getX() + 17, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
				}
			}
		}
		if (pushedFunction != 1) {
			// Both cleaners share slot 1, but only the first cleaner's paint flag opens it. A
			// useTime of -1 marks a cleaner as idle, and with both idle the empty frame 0 shows.
			CleanerControl ccla = (CleanerControl) addCleanerWaiterV.elementAt(0);
			CleanerControl cclb = (CleanerControl) addCleanerWaiterV.elementAt(1);
			if (ccla.getIsOnPaint()){
				if (ccla.getUseTime() == -1 && cclb.getUseTime() == -1) {
					timeSpr[0].setFrame(0);
					timeSpr[0].setPosition(function_backSpr.getX() + 17 + 30, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
				}
				// Each busy cleaner draws its own progress in the same spot, so the second paints
				// over the first. The divisor takes column 0 of the cleaner row, unlike column 1
				// for scale, service and show.
				if (ccla.getUseTime() != -1) {
					if ((ccla.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13)) >= 0) {
						if (ccla.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13) > 12) {
							timeSpr[0].setFrame(12);
						} else {
							timeSpr[0].setFrame(ccla.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13));
						}
						timeSpr[0].setPosition(function_backSpr.getX() + 17 + 30, function_backSpr.getY() + 29);
						timeSpr[0].paint(g);
						// Either cleaner reaching frame 12 clears the flags of both.
						if (timeSpr[0].getFrame() == 12) {
							ccla.clearIsOnPaint();
							cclb.clearIsOnPaint();
						}
					} else if (ccla.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13) < 0) {
						timeSpr[0].setFrame(0);
						timeSpr[0].setPosition(function_backSpr.getX() + 17 + 30, function_backSpr.getY() + 29);
						timeSpr[0].paint(g);
					}
				}
				if (cclb.getUseTime() != -1) {
					if ((cclb.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13)) >= 0) {
						if (cclb.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13) > 12) {
							timeSpr[0].setFrame(12);
						} else {
							timeSpr[0].setFrame(cclb.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13));
						}
						timeSpr[0].setPosition(function_backSpr.getX() + 17 + 30, function_backSpr.getY() + 29);
						timeSpr[0].paint(g);
						if (timeSpr[0].getFrame() == 12) {
							ccla.clearIsOnPaint();
							cclb.clearIsOnPaint();
						}
					} else if (cclb.getUseTime() / (IntData.cleaner[functionLv[1]][0] * 33 / 13) < 0) {
						timeSpr[0].setFrame(0);
						timeSpr[0].setPosition(function_backSpr.getX() + 17 + 30, function_backSpr.getY() + 29);
						timeSpr[0].paint(g);
					}
				}
			}
		}
		// Service (x + 77) and show (x + 107) repeat the scale pattern with their own table
		// periods.
		if (pushedFunction != 2) {
			ServiceControl sel = (ServiceControl) addServiceWaiterV.elementAt(0);
			if (sel.getIsOnPaint()) {
				if ((sel.getUseTime() / (IntData.service[functionLv[2]][1] * 33 / 13)) >= 0) {
					if (sel.getUseTime() / (IntData.service[functionLv[2]][1] * 33 / 13) > 12) {
						timeSpr[0].setFrame(12);
					} else {
						timeSpr[0].setFrame(sel.getUseTime() / (IntData.service[functionLv[2]][1] * 33 / 13));
					}
					timeSpr[0].setPosition(function_backSpr.getX() + 17 + 60, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
					if (timeSpr[0].getFrame() == 12) {
						sel.clearIsOnPaint();
					}
				} else if (sel.getUseTime() / (IntData.service[functionLv[2]][1] * 33 / 13) < 0) {
					timeSpr[0].setFrame(0);
					timeSpr[0].setPosition(function_backSpr.getX() + 17 + 60, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
				}
			}
		}
		if (pushedFunction != 3) {
			ShowControl shc = (ShowControl) addShowWaiterV.elementAt(0);
			if (shc.getIsOnPaint()) {
				if ((shc.getUseTime() / (IntData.show[functionLv[3]][1] * 33 / 13)) >= 0) {
					if (shc.getUseTime() / (IntData.show[functionLv[3]][1] * 33 / 13) > 12) {
						timeSpr[0].setFrame(12);
					} else {
						timeSpr[0].setFrame(shc.getUseTime() / (IntData.show[functionLv[3]][1] * 33 / 13));
					}
					timeSpr[0].setPosition(function_backSpr.getX() + 17 + 90, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
					if (timeSpr[0].getFrame() == 12) {
						shc.clearIsOnPaint();
					}
				} else if (shc.getUseTime() / (IntData.show[functionLv[3]][1] * 33 / 13) < 0) {
					timeSpr[0].setFrame(0);
					timeSpr[0].setPosition(function_backSpr.getX() + 17 + 90, function_backSpr.getY() + 29);
					timeSpr[0].paint(g);
				}
			}
		}
		if (pushedFunction != 4) {
			SteamControl scl = (SteamControl) addSpaWaiterV.elementAt(0);
			// The steam slot also shows a full frame 12 while getIsOnMoney holds and painting is
			// off.
			if (scl.getIsOnPaint() || scl.getIsOnMoney()) {
				if (scl.getIsOnPaint()) {
					// Steam and massage add 1 to the table value, so a period of 0 still gives a
					// divisor of 2. These two slots use timeSpr[1] and never call clearIsOnPaint
					// here.
					if ((scl.getUseTime() / ((IntData.steam[functionLv[4]][0] + 1) * 33 / 13)) >= 0) {
						if (scl.getUseTime() / ((IntData.steam[functionLv[4]][0] + 1) * 33 / 13) > 12) {
							timeSpr[1].setFrame(12);
						} else {
							timeSpr[1].setFrame(scl.getUseTime() / ((IntData.steam[functionLv[4]][0] + 1) * 33 / 13));
						}
						timeSpr[1].setPosition(function_backSpr.getX() + 15 + 120, function_backSpr.getY() + 29);
						timeSpr[1].paint(g);
					} else if (scl.getUseTime() / ((IntData.steam[functionLv[4]][0] + 1) * 33 / 13) < 0) {
						timeSpr[1].setFrame(0);
						timeSpr[1].setPosition(function_backSpr.getX() + 15 + 120, function_backSpr.getY() + 29);
						timeSpr[1].paint(g);
					}
				} else if (scl.getIsOnMoney()) {
					timeSpr[1].setFrame(12);
					timeSpr[1].setPosition(function_backSpr.getX() + 15 + 120, function_backSpr.getY() + 29);
					timeSpr[1].paint(g);
				}
			}
		}
		// Massage takes the last slot at x + 163 and uses timeSpr[1], like steam.
		if (pushedFunction != 5) {
			MassageControl mc = (MassageControl) addMassageWaiterV.elementAt(0);
			if (mc.getIsOnPaint()) {
				if ((mc.getUseTime() / ((IntData.massage[functionLv[5]][0] + 1) * 33 / 13)) >= 0) {
					if (mc.getUseTime() / ((IntData.massage[functionLv[5]][0] + 1) * 33 / 13) > 12) {
						timeSpr[1].setFrame(12);
					} else {
						timeSpr[1].setFrame(mc.getUseTime() / ((IntData.massage[functionLv[5]][0] + 1) * 33 / 13));
					}
					timeSpr[1].setPosition(function_backSpr.getX() + 13 + 150, function_backSpr.getY() + 29);
					timeSpr[1].paint(g);
				} else if (mc.getUseTime() / ((IntData.massage[functionLv[5]][0] + 1) * 33 / 13) < 0) {
					timeSpr[1].setFrame(0);
					timeSpr[1].setPosition(function_backSpr.getX() + 13 + 150, function_backSpr.getY() + 29);
					timeSpr[1].paint(g);
				}
			}
		}
	}

	/* 數字顯示 */
	public void drawNumber(Graphics g, Sprite number_money, int number, int x,
			int y, int width) {
		// Draws the units digit at x and each higher digit one width further left, so numbers are
		// right-aligned. Example: 305 puts 5 at x, 0 at x - width and 3 at x - 2 * width. 0 draws
		// a single 0 and a negative number draws nothing; frame n is used for digit n.
		int n;
		if (number == 0) {
			number_money.setFrame(0);
			number_money.setPosition(x, y);
			number_money.paint(g);
		}
		int count = 0;
		while (number > 0) {
			n = number % 10;
			number_money.setFrame(n);
			number_money.setPosition(x - width * count, y);
			number_money.paint(g);
			// Because n is the remainder of a positive number, this equals number / 10.
			number = (number - n) / 10;
			count++;
		}
	}

	/* Excel地圖資料 */
	public void readMapExcelSet() {
		// The resource holds an int column count and an int row count, then one modified-UTF
		// string per cell, row by row from row 1. Row 0 is counted in totalRow but has no data.
		// Counts must fit mapData (at most 5 columns and 170 rows), and each cell is parsed as a
		// byte, so values must lie in -128..127. Any failure, including a missing resource, is
		// caught and leaves the rest at 0.
		InputStream ism = this.getClass().getResourceAsStream("/data/map");
		DataInputStream dism = new DataInputStream(ism);
		try {
			int totalColumn = dism.readInt();
			int totalRow = dism.readInt();
			for (short i = 1; i < totalRow; i++) {
				for (short j = 0; j < totalColumn; j++) {
					mapData[j][i] = Byte.parseByte(dism.readUTF());
				}
			}
			dism.close(); ism.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try { Thread.sleep(10); } catch (InterruptedException e) {}
		System.gc();
	}

	/* Excel關卡資料 */
	public void readCustomerExcelSet(byte totalLevelNum) {
		// Same format for the level's customer table, with the level number appended (level 2
		// reads /data/customer_2); at most 3 columns fit.
		InputStream ism = this.getClass().getResourceAsStream("/data/customer_" + totalLevelNum);
		DataInputStream dism = new DataInputStream(ism);
		try {
			int totalColumn = dism.readInt();
			int totalRow = dism.readInt();
			for (short i = 1; i < totalRow; i++) {
				for (short j = 0; j < totalColumn; j++) {
					customerData[j][i] = Byte.parseByte(dism.readUTF());
				}
			}
			dism.close(); ism.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try { Thread.sleep(10); } catch (InterruptedException e) {}
		System.gc();
	}

	/* 紀錄檔 */
	public void writeRMS() {
		// Only rewrites an existing store: the old one is deleted and recreated so the new record
		// gets id 1, the id readRMS reads.
		if (RMS_Exist) {
			try{
				RecordStore.deleteRecordStore("RMS");
			} catch(Exception e) {
			}
			RecordStore rs = null;
			System.gc();
			try{
				rs = RecordStore.openRecordStore("RMS", true);
			} catch (Exception error){
				System.err.println("Failed creating writeRMS record store!");
			}
			try{
			      // writeToBytes runs twice, for the data and for its length; both give the same
			      // 12 bytes, as no field changes between the calls. A failed open leaves rs null,
			      // which fails here and is reported by this catch.
			      rs.addRecord(writeToBytes(), 0, writeToBytes().length);
			      rs.closeRecordStore();
			} catch (Exception error){
			      System.err.println("Failed closing record store!");
			}
			try { Thread.sleep(10); } catch (InterruptedException e) {}
			System.gc();
		}
	}

	/**
	 * Record layout, 12 bytes: level byte, totalMoney int, six function-level bytes, closeMenuBar
	 * boolean; readToRMS reads the same order. Returns null if a write fails.
	 */
	public byte[] writeToBytes() {
		byte[] data = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try{
			dos.writeByte(totalLevelNum);
			dos.writeInt(totalMoney);
			for (int i = 0; i < 6; i++) dos.writeByte(functionLv[i]);
			dos.writeBoolean(closeMenuBar);
			data = bos.toByteArray();
			bos.close(); dos.close();
		} catch (IOException e1){
	  		e1.printStackTrace();
		}
		try { Thread.sleep(10); } catch (InterruptedException e) {}
		System.gc();
		return data;
	}

	/**
	 * Reads record 1 only; a missing store leaves rs null and the fields at their defaults.
	 */
	public void readRMS() {
		RecordStore rs = null;
		System.gc();
		try {
			rs = RecordStore.openRecordStore("RMS",false);
		} catch (Exception error) {
		}
		if (rs != null) { 
			try {
				byte[] rmsData = rs.getRecord(1) ;
				readToRMS(rmsData);
				rs.closeRecordStore();
				System.gc();
			} catch (Exception error) {
				System.err.println("Failed reading record!");
			}
		}
	}

	/**
	 * Reads fields in the order writeToBytes wrote them; a short record throws EOFException, which
	 * is caught here and leaves the later fields unchanged.
	 */
	public void readToRMS(byte[] rec) {
		ByteArrayInputStream bis = new ByteArrayInputStream(rec);
		DataInputStream dis = new DataInputStream(bis);
		try{		
			totalLevelNum = dis.readByte();
			totalMoney = dis.readInt();
			for (int i = 0; i < 6; i++) functionLv[i] = dis.readByte();
			closeMenuBar = dis.readBoolean();
			bis.close(); dis.close();
	    } catch (IOException e1){
	    	e1.printStackTrace();
	    }
	}

	/**
	 * Stops the shared music and clears KeyCodePerformer.mp; with mp already null it does nothing.
	 */
	private void exit() {
		if (KeyCodePerformer.mp != null) {
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
			System.gc();
		}
	}
}
