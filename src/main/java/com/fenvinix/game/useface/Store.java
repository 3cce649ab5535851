/*
 * Runs a shop screen on an Android port of a MIDP-style game: the constructor loads images and any
 * saved progress and starts looping store music, then run() polls keys and redraws about every 33
 * ms until the player confirms exit. gameFlow picks one of five screens (welcome, item list, buy
 * confirmation, upgrade done, exit confirmation); the key handlers move the selection indices and
 * switch gameFlow, and paint() draws whatever those fields currently say. Six upgradable items
 * share the functionLv array, with prices and stats read from the IntData tables. Money and levels
 * are kept as one record in the record store named "RMS", read while images load and written on
 * confirmed exit.
 */
package com.fenvinix.game.useface;

import static com.fenvinix.title.KeyCodePerformer.DEFAULT_HEIGHT;
import static com.fenvinix.title.KeyCodePerformer.DEFAULT_WIDTH;

import android.graphics.Canvas;

import com.fenvinix.game.ChangFrame;
import com.fenvinix.game.IntData;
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

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import kiwi.database.newsprite.NewSprite;

/**
 * All state is instance state on one object, and run() blocks the calling thread until exit is
 * confirmed, so one Store serves one visit to the shop.
 */
public class Store {

	/***** shop material *****/

	public boolean RMS_Exist = false;// 存档是否存在

	/**
	 * Spent on upgrades in fireKeyAction and clamped to 999999 in init; drawn with drawNumber,
	 * which shows nothing for negative values.
	 */
	private int totalMoney = 0;// 总金额
	/**
	 * Only read here, from the save, and used in init to decide how many shop items are unlocked
	 * and in paint to decide when the "new" marker shows.
	 */
	private byte totalLevelNum = 0;// 总等级

	/**
	 * Not used by the shop itself; it is only carried through the save record so writeToBytes
	 * keeps whatever readToRMS loaded.
	 */
	public boolean closeMenuBar = true;

	/**
	 * These codes are plain instance fields rather than constants, so they can only be compared
	 * with ==, not used as switch labels; each comparison in the key handlers and paint reads
	 * them.
	 */
	public short gameFlow = 0;// 游戏流程
	public short GF_TITLE = 0;// 欢迎画面
	public short GF_STORE = 1;// 进入商店
	public short GF_BUY = 2;// 购买确认画面
	public short GF_EXIT = 3;// 退出画面
	public short GF_UP = 4;// 升级完成画面

	/**
	 * Index of the highlighted shop item, 0 to totalNum; it also indexes functionLv, the sprite
	 * arrays and the IntData table chosen per item.
	 */
	private byte select;// 选择开关
	private byte buySelect;// 购买开关
	private byte exitSelect;// 退出开关

	/**
	 * Upper bound for select: 2 means items 0 to 2 are open, and each unlock step in init raises
	 * it by one up to 5.
	 */
	private byte totalNum;// 可选项目的最大索引

	private Sprite[] selectSpr;// 选择框
	private Sprite[] function_levelSpr;// 功能等级图
	private Sprite storeSpr;// 商店背景
	/**
	 * Holds 0, 1 or 2 per item; it indexes lvSpr and lvWordSpr (length 3) and picks the
	 * /images/game/LV<n>.png file, so 2 is the top level and every purchase path checks functionLv
	 * < 2 first.
	 */
	private byte[] functionLv;// 功能等级:0.1.2
	private Sprite menuBarSpr;// 底部菜单栏
	private Sprite function_backSpr;// 功能单位背景
	private Sprite[] contentsSpr;// 解释图
	private Sprite[] askSpr;// 购买图
	private Sprite waiterSpr;// 服务员
	private Sprite valueSpr;// 花费数值图
	private Sprite nowMoneySpr;// 当前金额标题
	private Sprite lvupMoneySpr;// 升级所需金图形
	private Sprite numSpr;// 数值0~9-(0.1.2.3.4.5.6.7.8.9)
	/**
	 * Only items 0, 2 and 3 draw these level words; the cleaner, steam and massage panels show
	 * numbers alone.
	 */
	private Sprite	lvWordSpr[];					// 初/中/高级
	private Sprite	lvSpr[];			// 等级图
	private Sprite	iconSpr[];						// 图标:老/新
	private Sprite	arrowSpr;						// 箭头
	private Sprite	menuBackSpr;					// 菜单底图
	private Sprite	welcomeSpr;						// 欢迎标题
	private Sprite	buttonSpr[];					// 确定按钮/取消2种.
	private Sprite	listNameSpr;					// 项目名称
	private Sprite	kingSpr;						// 最高等级标记
	private Sprite	exitSpr;						// 是否退出
	private Sprite	upSpr;							// 更新
	private Sprite	noMoneySpr;					// 不足图标/提示.
	private Sprite	lockSpr;						// 锁
	private Sprite	newSpr;							// 新
	/**
	 * Two animated NewSprite objects drawn and advanced by 33 ms every frame in paint, independent
	 * of gameFlow.
	 */
	private NewSprite[]	moveSpr;						// 左右窗帘动画

	/**
	 * Counts painted frames; fire is accepted only after more than 5 frames since the last
	 * accepted fire, then reset to 0.
	 */
	private int paintTime;// 绘制帧数
	/**
	 * Frames spent on the upgrade-done screen; after 30 of them paint returns to the item list and
	 * resets it.
	 */
	private int tempTime;


	KeyCodePerformer	kcp;								// 按键处理
	Graphics			g;									// 图像显示
	private Canvas 		bufCanvas;							
	
	/**
	 * Assigned 0 in the constructor and not read anywhere else in this class.
	 */
	private int			inputDelay;							// 游戏按键的持续周期
	private long		frameDelay;							// 循环延迟
	private long		fpsStartTime;

	ChangFrame			cf;
	

	/**
	 * Set only when exit is confirmed; it is the sole condition that ends the run() loop.
	 */
	private boolean sleeping;

	/**
	 * Order matters: RMS_Exist must be known before loadPic, which reads the save only when it
	 * exists, and loadPic must run before init, which derives unlocked items and the money cap
	 * from the loaded values.
	 */
	public Store(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		frameDelay = 33;
		inputDelay = 0;
		// 检查rms存档是否存在
		RMS_Exist = kcp.findRS();
		// Loads every sprite, lays out the 240-wide screen and pulls saved levels so the level
		// badges match the save.
		loadPic();
		init();
		
		// cf is painted last in every frame by gamePaint, over the whole shop scene.
		cf = new ChangFrame(DEFAULT_WIDTH, DEFAULT_HEIGHT, 20);
		cf.setOpenOrClose(true);
	}

	/*** 读取图片 ***/
	private void loadPic() {
		// 数组分加配
		selectSpr = new Sprite[6];
		// Six entries per item array (one per shop item), while contentsSpr and buttonSpr hold
		// five and lvSpr, lvWordSpr three, matching the highest index each is read with.
		function_levelSpr = new Sprite[6];
		functionLv = new byte[6];

		contentsSpr = new Sprite[5];
		askSpr = new Sprite[6];
		iconSpr = new Sprite[6];
		buttonSpr = new Sprite[5];
		lvSpr = new Sprite[3];
		moveSpr = new NewSprite[2];
		lvWordSpr = new Sprite[3];

		// 商店背景
		storeSpr = loadImageTool.loadSprite("/images/store/under.png");
		storeSpr.setPosition((DEFAULT_WIDTH - storeSpr.getWidth()) / 2,
				(DEFAULT_HEIGHT - storeSpr.getHeight()) / 2);
		// 底部菜单栏
		menuBarSpr = loadImageTool.loadSprite("/images/store/backbar.png");
		menuBarSpr.setPosition(0, DEFAULT_HEIGHT - menuBarSpr.getHeight());
		// 功能选择栏
		function_backSpr = loadImageTool.loadSprite("/images/store/menu.png");
		function_backSpr.setPosition((DEFAULT_WIDTH - function_backSpr.getWidth()) / 2,
				menuBarSpr.getY() - function_backSpr.getHeight());

		// 页背景
		menuBackSpr = loadImageTool.loadSprite("/images/store/menuback.png");

		// 升级所需金额标题
		lvupMoneySpr = loadImageTool.loadSprite("/images/store/lvupmoney.png");
		// 当前金额
		nowMoneySpr = loadImageTool.loadSprite("/images/store/nowmoney.png");

		// 项目名称
		listNameSpr = loadImageTool.loadSprite("/images/store/listname.png", 1, 8);

		// 欢迎标题
		welcomeSpr = loadImageTool.loadSprite("/images/store/schooltop.png");

		// 退出确认
		exitSpr = loadImageTool.loadSprite("/images/store/exit.png");

		// 升级完成
		upSpr = loadImageTool.loadSprite("/images/store/up.png");

		// 最高等级标记
		kingSpr = loadImageTool.loadSprite("/images/store/kingmax.png");

		// 回收内存.
		System.gc();

		// 240 宽屏幕的布局
		if (DEFAULT_WIDTH == 240) {

			menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2, DEFAULT_HEIGHT
					- function_backSpr.getHeight() - menuBackSpr.getHeight() - 65);
			lvupMoneySpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - lvupMoneySpr.getWidth()) / 2, menuBackSpr
					.getY()
					+ menuBackSpr.getHeight() + 3);
			nowMoneySpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - nowMoneySpr.getWidth()) / 2, lvupMoneySpr
					.getY()
					+ lvupMoneySpr.getHeight());
			listNameSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - listNameSpr.getWidth()) / 2, menuBackSpr
					.getY()
					- (listNameSpr.getHeight() / 2));
			welcomeSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - welcomeSpr.getWidth()) / 2, menuBackSpr
					.getY()
					+ (menuBackSpr.getHeight() - welcomeSpr.getHeight()) / 2 - 5);
			exitSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - exitSpr.getWidth()) / 2, menuBackSpr.getY()
					+ (menuBackSpr.getHeight() - exitSpr.getHeight()) / 2 - 5);
			upSpr.setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - upSpr.getWidth() - 10, menuBackSpr.getY()
					+ (menuBackSpr.getHeight() - upSpr.getHeight()) / 2 - 5);
		}

		/** 这是一般图 **/

		// 数字 图.
		numSpr = loadImageTool.loadSprite("/images/store/moneynb.png", 10, 1);
		// 数值图.
		valueSpr = loadImageTool.loadSprite("/images/store/value.png", 11, 1);
		// 不足图.
		noMoneySpr = loadImageTool.loadSprite("/images/store/nomoney.png");
		// 锁图.
		lockSpr = loadImageTool.loadSprite("/images/game/lock.png");
		// new 图.
		newSpr = loadImageTool.loadSprite("/images/store/new.png");
		// 箭头图.
		arrowSpr = loadImageTool.loadSprite("/images/store/arrow.png");

		// Reading the save here, before the loop below, is what lets function_levelSpr[i] load the
		// LV file for the saved level instead of level 0.
		if (RMS_Exist) {
			// 读取游戏进度
			readRMS();
		}
		// One pass loads the per-item sprites; the i < 5, i < 3 and i < 2 guards fill the shorter
		// arrays in the same loop.
		for (int i = 0; i < 6; i++) {
			// 选择框
			selectSpr[i] = loadImageTool.loadSprite("/images/game/select" + i + ".png");

			// 级别图
			function_levelSpr[i] = loadImageTool.loadSprite("/images/game/LV" + functionLv[i] + ".png");

			// 购买询问图
			askSpr[i] = loadImageTool.loadSprite("/images/store/q" + i + ".png");

			// This centred position is used for the 240-wide layout; on 176-wide screens the buy
			// screen recomputes it each frame in paint.
			askSpr[i].setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - askSpr[i].getWidth()) / 2, menuBackSpr.getY()
					+ (menuBackSpr.getHeight() - askSpr[i].getHeight()) / 2 - 10);
			// 图标.
			iconSpr[i] = loadImageTool.loadSprite("/images/store/icon" + i + ".png", 2, 1);

			// Only five description images exist, so item 5 (massage) reuses contentsSpr[4] in
			// paint.
			if (i < 5) {
				// 解释图形
				contentsSpr[i] = loadImageTool.loadSprite("/images/store/say" + i + ".png");
				// 按钮图
				buttonSpr[i] = loadImageTool.loadSprite("/images/store/button" + i + ".png", 3, 1);
			}

			// Level images are indexed by level value, so for example a saved level of 1 draws
			// lvSpr[1], loaded from /images/game/LV1.png.
			if (i < 3) {
				// 各个初/中/高级级别图样
				lvSpr[i] = loadImageTool.loadSprite("/images/game/LV" + i + ".png");
				// 等级文字
				lvWordSpr[i] = loadImageTool.loadSprite("/images/store/s" + i + ".png");

			}
			// The two curtain animations are loaded from the curtain0 and curtain1 NewSprite
			// definitions.
			if (i < 2) {
				moveSpr[i] = NewSprite.getNewSprite("curtain" + i, "/file/newsprite/");
			}
		}

		// Curtains are placed relative to the background, so moving storeSpr moves them too;
		// storeSpr must be positioned before this line.
		moveSpr[0].setPosition(storeSpr.getX() + 7, storeSpr.getY() + 78);
		moveSpr[1].setPosition(storeSpr.getX() + 192, storeSpr.getY() + 78);
		// 回收一次内存

		System.gc();
	}

	/*** 服务员 ***/
	private void loadWaiterSpr(int num) {
		// Any previous waiter sprite is dropped first, so after these checks a fresh image is
		// always loaded for num.
		if (waiterSpr != null) {
			waiterSpr = null;
		}
		// num is the item index from fireKeyAction, so buying item 3 loads
		// /images/store/waiter_3.png.
		if (waiterSpr == null) {
			waiterSpr = loadImageTool.loadSprite("/images/store/waiter_" + num + ".png");
		}
		// Runs a collection after swapping the image, as the other loaders do, to release the
		// dropped sprite early.
		System.gc();
	}

	/*** 初始化 ***/
	private void init() {
		// Every visit starts on the welcome screen; the fire key moves on to the item list.
		gameFlow = GF_TITLE;
		// Unlock steps by saved total level: 0 or 1 gives totalNum 2 (three items), exactly 2
		// gives 3, 3 to 5 give 4, and 6 or more give 5 (all six items).
		totalNum = 2;// 总共3个:0.1.2各一个
		if (totalLevelNum >= 2 && totalLevelNum < 3) {
			totalNum = 3;// 开放第4项
		} else if (totalLevelNum >= 3 && totalLevelNum < 6) {
			totalNum = 4;// 开放第5项
		} else if (totalLevelNum >= 6) {
			totalNum = 5;// 开放第6项

		}
		// Clamped to 999999 before the first draw; the money display draws one digit per place
		// with no digit limit.
		if (totalMoney >= 999999) {
			totalMoney = 999999;
		}

		// 播放背景音乐
		KeyCodePerformer.mp = new MusicPlayer(kcp.getContext(), R.raw.store);
		// The new player replaces the shared static KeyCodePerformer.mp, takes the global volume,
		// and is set to repeat before starting; exit() closes it and clears the field.
		KeyCodePerformer.mp.setVolume(KeyCodePerformer.getVolume());
		KeyCodePerformer.mp.setRepeat(true);
		KeyCodePerformer.mp.getPlayer().start();
	}

	/*** 运行 ***/
	public void run() {
		// Runs on the caller's thread until fireKeyAction sets sleeping after a confirmed exit.
		while (!sleeping) {
			// While the shared pause flag is set, the loop neither reads keys nor paints.
			if (KeyCodePerformer.isPause) {
				
			} else {
				// Each frame reads input before painting, so a key press is visible in the same
				// frame's drawing.
				fpsStartTime = System.currentTimeMillis();
				
				// The canvas is fetched fresh each frame and used by gamePaint to clear the
				// screen.
				bufCanvas = g.getCanvas();
				keyWork();
				gamePaint(g);

				long fpsEndTime = System.currentTimeMillis();
				// Work time for this frame; for example if keys and painting took 20 ms the thread
				// sleeps 13 ms, keeping frames near 33 ms, while a frame over 33 ms gets no sleep.
				frameDelay = (int) (fpsEndTime - fpsStartTime);
				if (frameDelay <= 33) {// 帧率控制
					try {
						Thread.sleep(33 - frameDelay);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
	
	/*** 键算 ***/
	private void keyWork() {
		// Reads one key state per frame; digit keys 4, 6 and 5 share branches with left, right and
		// fire.
		switch (kcp.getKeyStates()) {
		// The digit keys 4, 6 and 5 act as alternatives to left, right and fire.
		case KeyCodePerformer.NUM_4:
		case KeyCodePerformer.LEFT_PRESSED:// LeftKey
			leftKeyAction();
			break;
		case KeyCodePerformer.NUM_6:
		case KeyCodePerformer.RIGHT_PRESSED:// RightKey
			rightKeyAction();
			break;
		case KeyCodePerformer.NUM_5:
		case KeyCodePerformer.FIRE_PRESSED:// FireKey
			// Because keys are polled every frame, a held fire key would otherwise trigger several
			// screens in a row; requiring more than 5 painted frames spaces accepted presses by
			// about 200 ms.
			if (paintTime > 5) {
				fireKeyAction();
				paintTime = 0;
			}
			break;
		case KeyCodePerformer.RIGHT_SOFT:// RightSoftKey
			RightSoftKeyAction();

			break;
		default:
			break;
		}
	}

	/*** 左键触发算 ***/
	private void leftKeyAction() {
		// Left and right do nothing on the welcome or upgrade-done screens; on the others each
		// index wraps around.
		if (gameFlow != GF_TITLE) {
			if (gameFlow == GF_STORE) {// 商店画面
				select--;
				// Wrap to the last open item, e.g. with totalNum 2, pressing left on item 0
				// selects item 2.
				if (select < 0) {
					select = totalNum;// 最大值
				}
			} else if (gameFlow == GF_BUY) {
				buySelect--;
				if (buySelect < 0) {
					buySelect = 1;// 最大值
				}
			} else if (gameFlow == GF_EXIT) {
				exitSelect--;
				if (exitSelect < 0) {
					exitSelect = 1;// 最大值
				}
			}

		}
	}

	/*** 右键触发算 ***/
	private void rightKeyAction() {
		// Mirror of leftKeyAction: the item index wraps past totalNum back to 0, and the
		// two-button indices wrap between 0 and 1.
		if (gameFlow != GF_TITLE) {
			if (gameFlow == GF_STORE) {// 商店画面
				select++;
				if (select > totalNum) {
					select = 0;// 回到第一项
				}
			} else if (gameFlow == GF_BUY) {
				buySelect++;
				if (buySelect > 1) {
					buySelect = 0;// 回到第一项
				}
			} else if (gameFlow == GF_EXIT) {
				exitSelect++;
				if (exitSelect > 1) {
					exitSelect = 0;// 回到第一项
				}
			}

		}
	}

	/*** 触发触发算 ***/
	private void fireKeyAction() {
		// 选择算
		if (gameFlow == GF_TITLE) {
			// Fire on the welcome screen just opens the item list; select keeps its last value.
			gameFlow = GF_STORE;

		} else if (gameFlow == GF_STORE) {
			// 能升级与否 购买事项

			// 0.秤
			if (select == 0) {
				// Buy is offered only below the top level and only when money covers the next
				// level's price, read from column 2 of the item's table at row level+1; e.g. at
				// level 0 the price is IntData.scale[1][2].
				if (functionLv[select] < 2 && totalMoney >= IntData.scale[functionLv[select] + 1][2]) {
					gameFlow = GF_BUY;
				}
			}
			// 1.清扫
			else if (select == 1) {
				// The cleaner table keeps its price in column 1, not column 2 as the other five
				// tables do; paint and the purchase use the same column.
				if (functionLv[select] < 2 && totalMoney >= IntData.cleaner[functionLv[select] + 1][1]) {
					gameFlow = GF_BUY;
				}
			}
			// 2.服务
			else if (select == 2) {
				if (functionLv[select] < 2 && totalMoney >= IntData.service[functionLv[select] + 1][2]) {
					gameFlow = GF_BUY;
				}
			}
			// 3.表演
			else if (select == 3) {
				if (functionLv[select] < 2 && totalMoney >= IntData.show[functionLv[select] + 1][2]) {
					gameFlow = GF_BUY;
				}
			}
			// 4.蒸汽
			else if (select == 4) {
				if (functionLv[select] < 2 && totalMoney >= IntData.steam[functionLv[select] + 1][2]) {
					gameFlow = GF_BUY;
				}
			}
			// 5.按摩
			else if (select == 5) {
				if (functionLv[select] < 2 && totalMoney >= IntData.massage[functionLv[select] + 1][2]) {
					gameFlow = GF_BUY;
				}
			}

		} else if (gameFlow == GF_BUY) {
			// buySelect 0 is the confirm button; it spends the same table entry checked on the
			// item list and raises the level by one.
			if (buySelect == 0) {
				if (select == 0) {
					// The price is read with the level before the increment, so moving from level
					// 0 to 1 charges IntData.scale[1][2].
					totalMoney = totalMoney - IntData.scale[functionLv[select] + 1][2];
					functionLv[select]++;
					// The level badge image depends on the level, so it is reloaded from
					// /images/game/LV<new level>.png after each purchase.
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				} else if (select == 1) {
					totalMoney = totalMoney - IntData.cleaner[functionLv[select] + 1][1];
					functionLv[select]++;
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				} else if (select == 2) {
					totalMoney = totalMoney - IntData.service[functionLv[select] + 1][2];
					functionLv[select]++;
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				} else if (select == 3) {
					totalMoney = totalMoney - IntData.show[functionLv[select] + 1][2];
					functionLv[select]++;
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				} else if (select == 4) {
					totalMoney = totalMoney - IntData.steam[functionLv[select] + 1][2];
					functionLv[select]++;
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				} else if (select == 5) {
					totalMoney = totalMoney - IntData.massage[functionLv[select] + 1][2];
					functionLv[select]++;
					function_levelSpr[select] = null;
					function_levelSpr[select] = loadImageTool.loadSprite("/images/game/LV" + functionLv[select] + ".png");
				}
				// 载入服务员图.
				loadWaiterSpr(select);

				// 进入升级完成画面
				gameFlow = GF_UP;
				// Resetting to 0 makes the next buy screen open with confirm highlighted.
				buySelect = 0;

			} else {
				// Cancel returns to the item list without any change to money or level.
				gameFlow = GF_STORE;
				buySelect = 0;
			}
		} else if (gameFlow == GF_EXIT) {
			// exitSelect 0 is the confirm button; 1 returns to the item list.
			if (exitSelect == 0) {

				// 保存进度
				if (RMS_Exist) {
					// Writes only when a save already existed when the shop opened, following
					// RMS_Exist.
					writeRMS();
				}
				// Music is closed before the loop ends, so the next screen starts without the
				// store track.
				exit();
				// Ending the loop here makes run() return after this frame's paint.
				sleeping = true;
				// Hands control back to the main flow by setting its shared flow code to 5.
				MainControl.flow = 5;

			} else if (exitSelect == 1) {
				gameFlow = GF_STORE;
			}

		}
	}

	/*** 软键触发算 ***/
	private void RightSoftKeyAction() {
		// The right soft key only opens the exit prompt from the item list; on other screens it is
		// ignored.
		if (gameFlow == GF_STORE) {
			gameFlow = GF_EXIT;
		}
	}

	/*** 游戏绘画 ***/
	private void gamePaint(Graphics g) {

		// Clears the whole screen to black each frame so nothing from the previous screen remains.
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT, bufCanvas);

		// Scene first, then the hook blockPaint, then cf on top, and only then the flush, so every
		// layer reaches the display together.
		paint();
		
		blockPaint();

		// 过场画面
		cf.openPaint(g);
		
		// Flushes the frame drawn into g to the display.
		kcp.flushGraphics();
	}

	/*** 深绘画函数 ***/
	public void blockPaint() {
	}

	/*** 绘画 ***/
	public void paint() {

		// Background and the two curtain animations are drawn on every screen, behind the panels.
		storeSpr.paint(g);// 背景
		// Each frame advances the curtains by 33 ms, the target frame time used in run().
		for (int i = 0; i < 2; i++) {
			moveSpr[i].paint(g);
			moveSpr[i].nextFrame(33);
		}
		if (gameFlow == GF_TITLE) {

			// The 176-wide layout is set here, per screen, every frame; the 240-wide layout is
			// fixed once in loadPic, and other widths keep whatever position was last set.
			if (DEFAULT_WIDTH == 176) {
				menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2,
						(DEFAULT_HEIGHT - menuBackSpr.getHeight()) / 2);
				welcomeSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - welcomeSpr.getWidth()) / 2, menuBackSpr
						.getY()
						+ (menuBackSpr.getHeight() - welcomeSpr.getHeight()) / 2 - 5);
			}
			// 页面图画.
			menuBackSpr.paint(g);
			// 欢迎图
			welcomeSpr.paint(g);
			// 按钮
			buttonSpr[4].setFrame(1);
			buttonSpr[4]
					.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - buttonSpr[4].getWidth()) / 2, menuBackSpr
							.getY()
							+ menuBackSpr.getHeight() - buttonSpr[4].getHeight() - 10);
			buttonSpr[4].paint(g);

		} else if (gameFlow == GF_STORE) {
			// h shifts the item panels down 2 pixels on the 176-wide layout and is 0 otherwise.
			int h = 0;
			if (DEFAULT_WIDTH == 176) {
				menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2, 0);
				listNameSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - listNameSpr.getWidth()) / 2, menuBackSpr
						.getY());
				lvupMoneySpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - lvupMoneySpr.getWidth()) / 2, menuBackSpr
						.getY()
						+ menuBackSpr.getHeight() - 4);
				nowMoneySpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - nowMoneySpr.getWidth()) / 2, lvupMoneySpr
						.getY()
						+ lvupMoneySpr.getHeight() - 2);
				// The 176-wide item list pins the panel to the top edge so the money lines fit
				// below it.
				h = 2;
			}
			// 功能选择栏
			function_backSpr.paint(g);

			// 菜单底图
			menuBackSpr.paint(g);

			// 标题
			listNameSpr.setFrame(select);
			listNameSpr.paint(g);

			// 0.秤
			if (select == 0) {

				// 现在等级
				contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				// Each item panel draws the description twice: at y+20 for the current level and
				// at y+70 for the next one.
				contentsSpr[select].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				// Level image sits under the icon, offset 5 pixels right; its index is the current
				// level 0 to 2.
				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				lvSpr[functionLv[select]].paint(g);

				// 等级文字
				lvWordSpr[functionLv[select]].setPosition(contentsSpr[select].getX() + 58, contentsSpr[select].getY());
				lvWordSpr[functionLv[select]].paint(g);

				// 数值
				drawNumber(g, valueSpr, IntData.scale[functionLv[select]][1], contentsSpr[select].getX() + 80,
						contentsSpr[select].getY() + 17, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					// The next-level block runs only while level + 2 <= 3, that is for level 0 or
					// 1, so at level 2 only the current panel and the top-level mark appear.
					contentsSpr[select].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 下一级等级文字
					lvWordSpr[functionLv[select] + 1].setPosition(contentsSpr[select].getX() + 58, contentsSpr[select].getY());
					lvWordSpr[functionLv[select] + 1].paint(g);

					// 下一级数值
					drawNumber(g, valueSpr, IntData.scale[functionLv[select] + 1][1], contentsSpr[select].getX() + 80,
							contentsSpr[select].getY() + 17, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.scale[functionLv[select] + 1][2], lvupMoneySpr.getX()
							+ lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.scale[functionLv[select] + 1][2])
				{
					// The shortfall mark appears only when an upgrade exists but money is below
					// its price, the same test fireKeyAction uses to refuse the buy.
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}

			}
			// 1.清扫
			else if (select == 1) {

				// 现在等级
				contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				contentsSpr[select].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				// The cleaner panel shows only column 0 of its table as its stat, with no level
				// words.
				lvSpr[functionLv[select]].paint(g);
				// 数值
				drawNumber(g, valueSpr, IntData.cleaner[functionLv[select]][0], contentsSpr[select].getX() + 80,
						contentsSpr[select].getY() + 17, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					contentsSpr[select].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 下一级数值
					drawNumber(g, valueSpr, IntData.cleaner[functionLv[select] + 1][0],
							contentsSpr[select].getX() + 80, contentsSpr[select].getY() + 17, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.cleaner[functionLv[select] + 1][1],
							lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.cleaner[functionLv[select] + 1][1])
				{
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}

			}
			// 2.服务
			else if (select == 2) {

				// 现在等级
				contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				contentsSpr[select].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				lvSpr[functionLv[select]].paint(g);

				// 等级文字
				lvWordSpr[functionLv[select]].setPosition(contentsSpr[select].getX() + 45, contentsSpr[select].getY());
				// The service and show panels place level words 45 pixels in, against 58 for the
				// scale panel, and their numbers lower on the description image.
				lvWordSpr[functionLv[select]].paint(g);

				// 数值
				drawNumber(g, valueSpr, IntData.service[functionLv[select]][1], contentsSpr[select].getX() + 84,
						contentsSpr[select].getY() + 33, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					contentsSpr[select].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 下一级等级文字
					lvWordSpr[functionLv[select] + 1].setPosition(contentsSpr[select].getX() + 45, contentsSpr[select].getY());
					lvWordSpr[functionLv[select] + 1].paint(g);

					// 下一级数值
					drawNumber(g, valueSpr, IntData.service[functionLv[select] + 1][1],
							contentsSpr[select].getX() + 84, contentsSpr[select].getY() + 33, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.service[functionLv[select] + 1][2],
							lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.service[functionLv[select] + 1][2])
				{
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}

			}
			// 3.表演
			else if (select == 3) {

				// 现在等级
				contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				contentsSpr[select].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				lvSpr[functionLv[select]].paint(g);

				// 等级文字
				lvWordSpr[functionLv[select]].setPosition(contentsSpr[select].getX() + 45, contentsSpr[select].getY());
				lvWordSpr[functionLv[select]].paint(g);

				// 数值
				drawNumber(g, valueSpr, IntData.show[functionLv[select]][1], contentsSpr[select].getX() + 86,
						contentsSpr[select].getY() + 32, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					contentsSpr[select].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 下一级等级文字
					lvWordSpr[functionLv[select] + 1].setPosition(contentsSpr[select].getX() + 45, contentsSpr[select].getY());
					lvWordSpr[functionLv[select] + 1].paint(g);

					// 下一级数值
					drawNumber(g, valueSpr, IntData.show[functionLv[select] + 1][1], contentsSpr[select].getX() + 86,
							contentsSpr[select].getY() + 32, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.show[functionLv[select] + 1][2],
							lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.show[functionLv[select] + 1][2])
				{
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}

			}
			// 4.蒸汽
			else if (select == 4) {

				// 现在等级
				contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				contentsSpr[select].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				lvSpr[functionLv[select]].paint(g);

				// 不需要等级文字

				// 数值1
				drawNumber(g, valueSpr, IntData.steam[functionLv[select]][1], contentsSpr[select].getX() + 85,
						contentsSpr[select].getY() + 15, valueSpr.getWidth());

				// 数值2
				drawNumber(g, valueSpr, IntData.steam[functionLv[select]][0], contentsSpr[select].getX() + 85,
						contentsSpr[select].getY() + 32, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[select].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					contentsSpr[select].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[select].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 不需要等级文字

					// 下一级数值1
					drawNumber(g, valueSpr, IntData.steam[functionLv[select] + 1][1], contentsSpr[select].getX() + 85,
							contentsSpr[select].getY() + 15, valueSpr.getWidth());

					// 下一级数值2
					drawNumber(g, valueSpr, IntData.steam[functionLv[select] + 1][0], contentsSpr[select].getX() + 85,
							contentsSpr[select].getY() + 32, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.steam[functionLv[select] + 1][2],
							lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.steam[functionLv[select] + 1][2])
				{
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}

			}
			// 5.按摩
			else if (select == 5) {

				// 现在等级
				contentsSpr[4].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 20 + h);
				// Item 5 shares description image 4 with steam, since only five description images
				// are loaded.
				contentsSpr[4].paint(g);

				// 图标
				iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[4].getY());
				iconSpr[select].setFrame(0);
				iconSpr[select].paint(g);

				lvSpr[functionLv[select]].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
						+ iconSpr[select].getHeight());
				lvSpr[functionLv[select]].paint(g);

				// 不需要等级文字

				// 数值1
				drawNumber(g, valueSpr, IntData.massage[functionLv[select]][1], contentsSpr[4].getX() + 85,
						contentsSpr[4].getY() + 15, valueSpr.getWidth());

				// 数值2
				drawNumber(g, valueSpr, IntData.massage[functionLv[select]][0], contentsSpr[4].getX() + 85,
						contentsSpr[4].getY() + 32, valueSpr.getWidth());

				// 未满级时显示下一级
				if (functionLv[select] + 1 + 1 <= 3) {

					// 下一级
					contentsSpr[4].setPosition(menuBackSpr.getX() + 40, menuBackSpr.getY() + 70 + h);
					contentsSpr[4].paint(g);

					// 下一级图标
					iconSpr[select].setPosition(menuBackSpr.getX() + 8, contentsSpr[4].getY() + 2);
					iconSpr[select].setFrame(1);
					iconSpr[select].paint(g);
					// 箭头
					arrowSpr.setPosition(iconSpr[select].getX() + 4, iconSpr[select].getY() - arrowSpr.getHeight());
					arrowSpr.paint(g);

					// 下一级等级图
					lvSpr[functionLv[select] + 1].setPosition(iconSpr[select].getX() + 5, iconSpr[select].getY()
							+ iconSpr[select].getHeight());
					lvSpr[functionLv[select] + 1].paint(g);
					// 升级费金额图形
					lvupMoneySpr.paint(g);

					// 不需要等级文字

					// 下一级数值1
					drawNumber(g, valueSpr, IntData.massage[functionLv[select] + 1][1], contentsSpr[4].getX() + 85,
							contentsSpr[4].getY() + 15, valueSpr.getWidth());

					// 下一级数值2
					drawNumber(g, valueSpr, IntData.massage[functionLv[select] + 1][0], contentsSpr[4].getX() + 85,
							contentsSpr[4].getY() + 32, valueSpr.getWidth());

					// 升级所需金额
					drawNumber(g, numSpr, IntData.massage[functionLv[select] + 1][2],
							lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 4, numSpr.getWidth());
				}

				// 金额不足时.
				if (functionLv[select] < 2 && totalMoney < IntData.massage[functionLv[select] + 1][2])
				{
					noMoneySpr.setPosition(menuBackSpr.getX(), menuBackSpr.getY() + menuBackSpr.getHeight()
							- noMoneySpr.getHeight() - 20);
					noMoneySpr.paint(g);
				}
			}

			// 满级标记
			if (functionLv[select] == 2) {
				// Level 2 is the top level, so this mark replaces the next-level panel for any
				// maxed item.
				kingSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - kingSpr.getWidth()) / 2, menuBackSpr.getY()
						+ menuBackSpr.getHeight() - kingSpr.getHeight() - 7);
				kingSpr.paint(g);
			}

			// 当前金额标题
			nowMoneySpr.paint(g);

			// 当前金额
			drawNumber(g, numSpr, totalMoney, lvupMoneySpr.getX() + lvupMoneySpr.getWidth() - 14, lvupMoneySpr.getY() + 24,
					numSpr.getWidth());

			// 各选择框
			selectSpr[select].setPosition(function_backSpr.getX() + 9 + select * 29, function_backSpr.getY());
			// Item slots in the bottom bar are 29 pixels apart, so item i's frame sits at bar x +
			// 9 + 29·i.
			selectSpr[select].paint(g);

			// 新开放项目标记
			if (totalNum >= 3 && (totalLevelNum == 2 || totalLevelNum == 3 || totalLevelNum == 6)) {
				// The new mark appears only at exactly totalLevelNum 2, 3 or 6, the values where
				// init opens another item, and sits on the newest open slot totalNum.
				newSpr.setPosition(function_backSpr.getX() + 13 + totalNum * 29, function_backSpr.getY() + 5);
				newSpr.paint(g);
			}

			// 未开放项目上锁
			for (int i = 0; i < 5 - totalNum; i++) {
				// Locks go on every slot after totalNum; with totalNum 2 the loop runs 3 times and
				// covers slots 3, 4 and 5, and with totalNum 5 it draws none.
				lockSpr.setPosition(function_backSpr.getX() + 18 + (totalNum + i + 1) * 29, function_backSpr.getY() + 5);
				lockSpr.paint(g);
			}

			// 级别图形
			for (int i = 0; i < 6; i++) {
				// Level badges are drawn for all six items, locked or not, aligned to the bottom
				// of the bar.
				function_levelSpr[i].setPosition(function_backSpr.getX() + 16 + i * 29, function_backSpr.getY()
						+ function_backSpr.getHeight() - function_levelSpr[i].getHeight());
				function_levelSpr[i].paint(g);
			}

			// 底部菜单栏
			menuBarSpr.paint(g);

		} else if (gameFlow == GF_BUY) {
			// The buy screen centres the panel on 176-wide screens and re-centres the question
			// image for the current item.
			if (DEFAULT_WIDTH == 176) {
				menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2,
						(DEFAULT_HEIGHT - menuBackSpr.getHeight()) / 2);
				listNameSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - listNameSpr.getWidth()) / 2, menuBackSpr
						.getY()
						- (listNameSpr.getHeight() / 2));
				// askSpr has one question image per item, so the prompt always matches select.
				askSpr[select].setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - askSpr[select].getWidth()) / 2,
						menuBackSpr.getY() + (menuBackSpr.getHeight() - askSpr[select].getHeight()) / 2 - 10);
			}

			// 页面图画.
			menuBackSpr.paint(g);
			// 购买询问
			askSpr[select].paint(g);

			listNameSpr.setFrame(select);

			listNameSpr.paint(g);

			// 升级所需金额
			// 0.秤
			if (select == 0) {
				// The price shown is the same next-level entry the purchase will subtract,
				// right-aligned 38 pixels from the question image's right edge.
				drawNumber(g, numSpr, IntData.scale[functionLv[select] + 1][2], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());
			}
			// 1.清扫
			else if (select == 1) {
				drawNumber(g, numSpr, IntData.cleaner[functionLv[select] + 1][1], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());
			}
			// 2.服务
			else if (select == 2) {
				drawNumber(g, numSpr, IntData.service[functionLv[select] + 1][2], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());

			}
			// 3.表演
			else if (select == 3) {
				drawNumber(g, numSpr, IntData.show[functionLv[select] + 1][2], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());

			}
			// 4.蒸汽
			else if (select == 4) {
				drawNumber(g, numSpr, IntData.steam[functionLv[select] + 1][2], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());

			}
			// 5.按摩
			else if (select == 5) {
				drawNumber(g, numSpr, IntData.massage[functionLv[select] + 1][2], askSpr[select].getX()
						+ askSpr[select].getWidth() - 38, askSpr[select].getY() + 16, numSpr.getWidth());

			}

			// Frame 1 marks the highlighted button and frame 0 the other, so the pair swaps frames
			// as buySelect changes.
			if (buySelect == 0) {
				// 确认
				buttonSpr[0].setFrame(1);
				buttonSpr[0].setPosition(menuBackSpr.getX() + 10, menuBackSpr.getY() + menuBackSpr.getHeight()
						- buttonSpr[0].getHeight() - 10);
				buttonSpr[0].paint(g);

				// 取消
				buttonSpr[1].setFrame(0);
				buttonSpr[1].setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - buttonSpr[1].getWidth() - 10, menuBackSpr
						.getY()
						+ menuBackSpr.getHeight() - buttonSpr[1].getHeight() - 10);
				buttonSpr[1].paint(g);
			} else {
				// 确认
				buttonSpr[0].setFrame(0);
				buttonSpr[0].setPosition(menuBackSpr.getX() + 10, menuBackSpr.getY() + menuBackSpr.getHeight()
						- buttonSpr[0].getHeight() - 10);
				buttonSpr[0].paint(g);

				// 取消
				buttonSpr[1].setFrame(1);
				buttonSpr[1].setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - buttonSpr[1].getWidth() - 10, menuBackSpr
						.getY()
						+ menuBackSpr.getHeight() - buttonSpr[1].getHeight() - 10);
				buttonSpr[1].paint(g);
			}

		} else if (gameFlow == GF_UP) {
			// The upgrade-done screen reuses the selected item's title and shows the waiter loaded
			// by the purchase.
			if (DEFAULT_WIDTH == 176) {
				menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2,
						(DEFAULT_HEIGHT - menuBackSpr.getHeight()) / 2);
				listNameSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - listNameSpr.getWidth()) / 2, menuBackSpr
						.getY()
						- (listNameSpr.getHeight() / 2));
				upSpr.setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - upSpr.getWidth() - 10, menuBackSpr.getY()
						+ (menuBackSpr.getHeight() - upSpr.getHeight()) / 2 - 5);
			}
			// 菜单底图
			menuBackSpr.paint(g);
			// 标题
			listNameSpr.setFrame(select);

			listNameSpr.paint(g);
			// 升级完成.
			upSpr.paint(g);

			// The waiter image overlaps the panel's lower edge by two thirds of its own height.
			waiterSpr.setPosition(menuBackSpr.getX() - 10, menuBackSpr.getY() + menuBackSpr.getHeight() - (waiterSpr.getHeight() / 3) * 2);
			waiterSpr.paint(g);

			// 显示30帧后返回商店.
			tempTime++;
			// After 30 frames, about one second at 33 ms each, the screen returns to the item list
			// by itself.
			if (tempTime >= 30) {
				gameFlow = GF_STORE;
				tempTime = 0;

			}

		} else if (gameFlow == GF_EXIT) {
			// The exit prompt uses the same two buttons and frame swap as the buy screen, driven
			// by exitSelect.
			if (DEFAULT_WIDTH == 176) {
				menuBackSpr.setPosition((DEFAULT_WIDTH - menuBackSpr.getWidth()) / 2,
						(DEFAULT_HEIGHT - menuBackSpr.getHeight()) / 2);
				exitSpr.setPosition(menuBackSpr.getX() + (menuBackSpr.getWidth() - exitSpr.getWidth()) / 2, menuBackSpr.getY()
						+ (menuBackSpr.getHeight() - exitSpr.getHeight()) / 2 - 5);
			}
			// 页面图画.
			menuBackSpr.paint(g);
			// 标题
			exitSpr.paint(g);

			// 按键
			if (exitSelect == 0) {
				// 确认
				buttonSpr[0].setFrame(1);
				buttonSpr[0].setPosition(menuBackSpr.getX() + 10, menuBackSpr.getY() + menuBackSpr.getHeight()
						- buttonSpr[0].getHeight() - 10);
				buttonSpr[0].paint(g);

				// 取消
				buttonSpr[1].setFrame(0);
				buttonSpr[1].setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - buttonSpr[1].getWidth() - 10, menuBackSpr
						.getY()
						+ menuBackSpr.getHeight() - buttonSpr[1].getHeight() - 10);
				buttonSpr[1].paint(g);
			} else {
				// 确认.
				buttonSpr[0].setFrame(0);
				buttonSpr[0].setPosition(menuBackSpr.getX() + 10, menuBackSpr.getY() + menuBackSpr.getHeight()
						- buttonSpr[0].getHeight() - 10);
				buttonSpr[0].paint(g);

				// 取消.
				buttonSpr[1].setFrame(1);
				buttonSpr[1].setPosition(menuBackSpr.getX() + menuBackSpr.getWidth() - buttonSpr[1].getWidth() - 10, menuBackSpr
						.getY()
						+ menuBackSpr.getHeight() - buttonSpr[1].getHeight() - 10);
				buttonSpr[1].paint(g);
			}

		}

		// Counted on every screen, so the fire debounce in keyWork also covers screen changes.
		paintTime++;
	}

	/**
	 * number_money : 数字图 number : 数值 x : 个位的x y : y width : 单个数字宽度.
	 */
	public void drawNumber(Graphics g, Sprite number_money, int number, int x, int y, int width) {
		// Zero needs its own case because the loop below draws nothing for it; negative numbers
		// draw nothing at all.
		if (number == 0) {// 数值为0时显示0
			number_money.setFrame(0);
			number_money.setPosition(x, y);
			number_money.paint(g);
		}
		int count = 0;
		// Digits are drawn right to left from x, one sprite width apart; e.g. 305 with width 8 and
		// x 100 puts 5 at 100, 0 at 92 and 3 at 84.
		while (number > 0) {// 从个位起向左逐位绘制
			int n = number % 10;
			number_money.setFrame(n);
			number_money.setPosition(x - width * count, y);
			number_money.paint(g);
			// Removing the drawn digit first leaves an exact multiple of 10, so the division drops
			// one place with no rounding.
			number = (number - n) / 10;

			count++;
		}
	}

	/*** 退出游戏 ***/
	private void exit() {
		// 关闭背景音乐
		if (KeyCodePerformer.mp != null) {
			// The shared player is closed and cleared so a later screen can create its own.
			KeyCodePerformer.mp.closePlayer();
			KeyCodePerformer.mp = null;
			System.gc();

		}

	}

	/*** 將商店中主要人物/數據儲存至RMS檔 ***/
	public void writeRMS() {

		// Writing replaces the whole store: it is deleted and recreated, so the new record is the
		// first and only one, which is record 1 that readRMS asks for.
		if (RMS_Exist) {
			try {
				// Deletion errors are ignored so a missing store does not stop the write.
				RecordStore.deleteRecordStore("RMS");
			} catch (Exception e) {
			}

			RecordStore rs = null;

			System.gc();
			try {
				// Passing true creates the store if absent; if this fails rs stays null and the
				// next block's exception is caught and reported.
				rs = RecordStore.openRecordStore("RMS", true);
			} catch (Exception e) {
				System.err.println("Failed creating writeRMS record store!");
			}
			try {
				// writeToBytes is called twice here, once for the data and once for its length;
				// both calls serialise the same fields.
				rs.addRecord(writeToBytes(), 0, writeToBytes().length);
				rs.closeRecordStore();
			} catch (Exception e) {
				System.err.println("Failed closing record store!");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			System.gc();

		}
	}

	/**
	 * Record layout, 12 bytes in all: totalLevelNum as one byte, totalMoney as a 4-byte big-endian
	 * int, six level bytes in item order, then closeMenuBar as one byte; readToRMS must read in
	 * this order.
	 */
	public byte[] writeToBytes() {
		byte[] data = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			// 存档数据
			dos.writeByte(totalLevelNum);
			// An int is needed here, since totalMoney may reach 999999.
			dos.writeInt(totalMoney);
			for (int i = 0; i < 6; i++) {
				dos.writeByte(functionLv[i]);
			}
			dos.writeBoolean(closeMenuBar);

			// The bytes are taken before the streams close; on an IOException data stays null and
			// is returned as such.
			data = bos.toByteArray();

			bos.close();
			dos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
		}
		System.gc();
		return data;
	}

	/*** 將RMS檔中商店主要數據讀取出來 ***/
	public void readRMS() {
		// Opens with false so a missing store leaves rs null and nothing is read, keeping the
		// default zeros.
		RecordStore rs = null;
		System.gc();
		try {
			rs = RecordStore.openRecordStore("RMS", false);
		} catch (Exception e) {
		}

		if (rs != null) {
			try {
				// Only record 1 is read, the single record writeRMS stores; read failures are
				// reported and leave the fields as they were.
				byte[] rmsData = rs.getRecord(1);
				readToRMS(rmsData);
				rs.closeRecordStore();
				System.gc();
			}

			catch (Exception e) {
				System.err.println("Failed reading record!");
			}
		}
	}

	/**
	 * Reads the fields in exactly the writeToBytes order; a record shorter than 12 bytes throws
	 * partway and leaves the earlier fields already updated.
	 */
	public void readToRMS(byte[] rec) {
		ByteArrayInputStream bis = new ByteArrayInputStream(rec);
		DataInputStream dis = new DataInputStream(bis);
		try {

			// These values are read before init runs, which clamps money and derives unlocked
			// items from them.
			totalLevelNum = dis.readByte();
			totalMoney = dis.readInt();
			for (int i = 0; i < 6; i++) {
				functionLv[i] = dis.readByte();
			}
			closeMenuBar = dis.readBoolean();

			bis.close();
			dis.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
}
