/*
 * Builds an on-screen phone-style keypad over the lower part of an Android activity: a 3x3
 * direction pad (four clickable arrows around five tile images), a number key, left and right soft
 * keys, a large fire key, and a hidden 12-key number grid. The constructor derives every size from
 * MainActivity's screen height and width, loads and rescales the bitmaps, then places each view by
 * giving it left and top margins inside its own LinearLayout, which it adds to the activity as a
 * separate layer with addContentView. Key clicks go to ButtonKeyCode listeners and grid taps to a
 * KeyboardNumber listener, each built from the shared KeyCodePerformer. The grid starts invisible
 * and is reachable through the static gv field.
 */
package com.fenvinix.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.fenvinix.miluegg.zhtw.normal.MainActivity;
import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Image;

/**
 * 類別說明：在畫面下方建立虛擬鍵盤
 */
public class KeyboardButton {
	/**
	 * Activity that receives every layer through addContentView and serves as the Context for
	 * every created view.
	 */
	private Activity ac;
	/**
	 * Passed unchanged to every click listener and to the grid's item listener.
	 */
	private KeyCodePerformer kcp;

	/**
	 * Top edge of the keyboard area, in pixels from the top of the screen; every key's top margin
	 * is measured from here.
	 */
	private int keyboardY;
	/**
	 * Fraction of the screen height left above the keyboard; the keyboard and its background take
	 * the remaining 1 - scale.
	 */
	private float scale;

	// 所有按鈕統一的變數
	private int bgHeight;
	private int bgWidth;
	/**
	 * Side of each arrow key and pad tile, so the whole pad is 3 * oriBtnSize square.
	 */
	private int oriBtnSize;
	private int numBtnSize;
	private int LRBtnSize;// 左右按鈕的大小
	private int fireBtnSize;
	/**
	 * Side of each number-grid cell, also used to lift the grid above the keyboard top.
	 */
	private int gridViewSize;
	/**
	 * Scratch matrix; newImage replaces it before scaling each bitmap.
	 */
	private Matrix matrix;

	// 背景
	private LinearLayout layBg;
	private ImageView imgViewBg;
	private TableRow.LayoutParams paramBg;
	private Bitmap imgBg;


	/**
	 * Index 0 is the left soft key and 1 the right one, matching the indexes of layLR and paramLR.
	 */
	private ImageButton[] btnLR;// 左右SoftKey按鈕
	private LinearLayout[] layLR;
	private TableRow.LayoutParams[] paramLR;
	private ImageButton btnNum;// 數字按鈕
	private LinearLayout layNum;
	private TableRow.LayoutParams paramNum;

	/**
	 * Arrow keys in the order left, up, right, down; they are ImageViews, yet they still receive
	 * click listeners.
	 */
	private ImageView[] btnOri;
	private LinearLayout[] layOri;
	private TableRow.LayoutParams[] paramOri;

	private ImageButton btnFire;
	private LinearLayout layFire;
	private TableRow.LayoutParams paramFire;

	/**
	 * Pad tiles with no listener: 0 left-up, 1 right-up, 2 center, 3 left-down, 4 right-down.
	 */
	private ImageView[] imgView;
	private LinearLayout[] layImgView;
	private TableRow.LayoutParams[] paramImgView;

	/**
	 * Static, so it can be reached without this instance; each new KeyboardButton overwrites it in
	 * initGridView.
	 */
	public static GridView gv;
	private TableRow.LayoutParams paramGrid;
	private LinearLayout layGrid;

	private Bitmap imgUp;
	private Bitmap imgDown;
	private Bitmap imgRight;
	private Bitmap imgLeft;
	private Bitmap imgFire;
	private Bitmap imgNum;
	private Bitmap imgLeftSoft;
	private Bitmap imgRightSoft;
	// 宮格按鈕
	private Bitmap imgLU;
	private Bitmap imgRU;
	private Bitmap imgCenter, imgLD, imgRD;

	public static boolean IsViewShow = false;

	private MyArrayAdapter<String> adapter;
	private String[] list;
	/**
	 * Left edges of the three keyboard regions: the pad, the num and soft-key column, and the fire
	 * key.
	 */
	private int partOneX, partTwoX, partThreeX;

	/**
	 * 第一部份： 宮格圖：LU,RU,Center,LD,RD （共五個） 按鈕：上下左右（共四個）
	 * 第二部份： 數字按鍵：Num 菜單鍵：Left right （共兩個） 第三部份： 撥電話：Fire （共一個）
	 */
	public KeyboardButton(Activity ac, KeyCodePerformer kcp, float scale, boolean showNUM) {
		this.ac = ac;
		this.kcp = kcp;
		this.scale = scale;
		// Both steps together reduce to (int)(H * scale); e.g., H=800 and scale=0.7 give
		// 800-560=240, then 800-240=560, so the keyboard starts at y=560 and its 240-pixel
		// background reaches the bottom of the screen.
		keyboardY = (int) MainActivity.ScreenHeight - (int) (MainActivity.ScreenHeight * scale);
		keyboardY = (int) MainActivity.ScreenHeight - keyboardY;
		// The sizes must be set before newImage scales the bitmaps, and the bitmaps before initBtn
		// and initLattice assign them; initParam must create the params arrays before the add
		// methods fill them, and initLayout must create the wrappers before addViewInLayout.
		oriBtnSize = getOriBtnSize();
		numBtnSize = getNumBtnSize();
		LRBtnSize = getLRBtnSize();
		fireBtnSize = getFireBtnSize();
		gridViewSize = getGridBtnSize();
		getBgSize();
		initImage();
		newImage();
		initBtn();
		initLattice();
		initParam();
		initLayout();
		// Added first, so every later addContentView layer is drawn over the background.
		addBgLayout(bgWidth, bgHeight, 0, keyboardY);
		partOneX = 0;
		// Pad cells are oriBtnSize apart, with columns at x = 0, s and 2s and rows at keyboardY,
		// +s and +2s; the arrows sit on the middle column and the middle row, and the tiles fill
		// the corners and center.
		addLeftUpImgView(oriBtnSize, oriBtnSize, partOneX, keyboardY);
		addLeftButton(oriBtnSize, oriBtnSize, partOneX, keyboardY + oriBtnSize);
		addLeftDownImgView(oriBtnSize, oriBtnSize, partOneX, keyboardY + oriBtnSize * 2);
		addUpButton(oriBtnSize, oriBtnSize, oriBtnSize, keyboardY);
		addCenterImgView(oriBtnSize, oriBtnSize, oriBtnSize, keyboardY + oriBtnSize);
		addDownButton(oriBtnSize, oriBtnSize, oriBtnSize, keyboardY + oriBtnSize * 2);
		addRightUpImgView(oriBtnSize, oriBtnSize, oriBtnSize * 2, keyboardY);
		addRightButton(oriBtnSize, oriBtnSize, oriBtnSize * 2, keyboardY + oriBtnSize);
		addRightDownImgView(oriBtnSize, oriBtnSize, oriBtnSize * 2, keyboardY + oriBtnSize * 2);

		// e.g., width 480 gives partTwoX=192; with numBtnSize 58 the num key sits half a key to
		// the right at x=221, and the soft keys sit two key heights lower at x=192 and
		// 192+58+14=264.
		partTwoX = (int) (MainActivity.ScrennWidth / 2.5);
		addNumButton(numBtnSize, numBtnSize, partTwoX + numBtnSize - numBtnSize / 2, keyboardY);
		addLeftSoftButton(LRBtnSize, LRBtnSize, partTwoX, keyboardY + numBtnSize * 2);
		addRightSoftButton(LRBtnSize, LRBtnSize, partTwoX + numBtnSize + numBtnSize / 4, keyboardY + numBtnSize * 2);

		// Right-aligned fire key: width 480 and fireBtnSize 134 give x=346, moved down by 134/8=16
		// pixels.
		partThreeX = (int) (MainActivity.ScrennWidth - fireBtnSize);
		addFireButton(fireBtnSize, fireBtnSize, partThreeX, keyboardY + fireBtnSize / 8);

		// Each view first goes into its own wrapper, and the wrappers then become layers; the grid
		// is added after the keys, so it is drawn above them.
		addViewInLayout();
		addOnClickListener();
		addViewInActivity();
		initGridView();
		addGridViewInActivity();
		// Runs last because it edits the margins of soft-key params that the add methods created.
		closeNUM(showNUM);
	}

	/** 去除数字按键显示 */
	private void closeNUM(boolean showNum) {
		// When the num key is hidden, it is detached from its wrapper, and both soft keys move up
		// from keyboardY + 2 * numBtnSize to keyboardY + numBtnSize by changing the margins on the
		// params they already hold.
		if (!showNum) {
			layNum.removeView(btnNum);
			paramLR[0].setMargins(partTwoX, keyboardY + numBtnSize, 0, 0);
			paramLR[1].setMargins(partTwoX + numBtnSize + numBtnSize / 4, keyboardY + numBtnSize, 0, 0);
		}
	}

	/**
	 * Creates the five pad tiles with bitmaps that newImage has already scaled to oriBtnSize.
	 */
	private void initLattice() {
		imgView = new ImageView[5];
		for (int i = 0; i < imgView.length; i++) {
			imgView[i] = new ImageView(ac);
		}
		imgView[0].setImageBitmap(imgLU);
		imgView[1].setImageBitmap(imgRU);
		imgView[2].setImageBitmap(imgCenter);
		imgView[3].setImageBitmap(imgLD);
		imgView[4].setImageBitmap(imgRD);
	}

	private void initImage() {
		// Image serves only as the Class whose getResourceAsStream reads these absolute paths from
		// the classpath root.
		imgBg = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/bg.png"));
		imgUp = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_up.png"));
		imgDown = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_down.png"));
		imgLeft = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_left.png"));
		imgRight = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_right.png"));
		imgLeftSoft = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_leftSoft.png"));
		imgRightSoft = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_rightSoft.png"));
		imgNum = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_num.png"));
		imgFire = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/button_fire.png"));

		imgLU = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/imgLU.png"));
		imgRU = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/imgRU.png"));
		imgCenter = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/imgCenter.png"));
		imgLD = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/imgLD.png"));
		imgRD = BitmapFactory.decodeStream(Image.class.getResourceAsStream("/images/imgRD.png"));
	}

	private void newImage() {
		// Each block scales one bitmap to an exact target with separate x and y factors, so the
		// aspect ratio can change; e.g., a 120x100 source scaled to 58x58 uses 58/120 and 58/100,
		// and the float cast keeps the division from truncating to 0. createBitmap with filtering
		// then replaces the field with the resized copy.
		matrix = new Matrix();
		// The background is stretched to the full screen width and to the keyboard height set by
		// getBgSize.
		int sizeWidth = bgWidth;
		int sizeHeight = bgHeight;
		int imgWSize = imgBg.getWidth();
		int imgHSize = imgBg.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgBg = Bitmap.createBitmap(imgBg, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgLU.getWidth();
		imgHSize = imgLU.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgLU = Bitmap.createBitmap(imgLU, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgRU.getWidth();
		imgHSize = imgRU.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgRU = Bitmap.createBitmap(imgRU, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgCenter.getWidth();
		imgHSize = imgCenter.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgCenter = Bitmap.createBitmap(imgCenter, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgLD.getWidth();
		imgHSize = imgLD.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgLD = Bitmap.createBitmap(imgLD, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgRD.getWidth();
		imgHSize = imgRD.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgRD = Bitmap.createBitmap(imgRD, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgUp.getWidth();
		imgHSize = imgUp.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgUp = Bitmap.createBitmap(imgUp, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgDown.getWidth();
		imgHSize = imgDown.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgDown = Bitmap.createBitmap(imgDown, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgLeft.getWidth();
		imgHSize = imgLeft.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgLeft = Bitmap.createBitmap(imgLeft, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = oriBtnSize;
		sizeHeight = oriBtnSize;
		imgWSize = imgRight.getWidth();
		imgHSize = imgRight.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgRight = Bitmap.createBitmap(imgRight, 0, 0, imgWSize, imgHSize, matrix, true);

		// The soft, num and fire keys are scaled to their own sizes; all the pad images use
		// oriBtnSize.
		matrix = new Matrix();
		sizeWidth = LRBtnSize;
		sizeHeight = LRBtnSize;
		imgWSize = imgLeftSoft.getWidth();
		imgHSize = imgLeftSoft.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgLeftSoft = Bitmap.createBitmap(imgLeftSoft, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = LRBtnSize;
		sizeHeight = LRBtnSize;
		imgWSize = imgRightSoft.getWidth();
		imgHSize = imgRightSoft.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgRightSoft = Bitmap.createBitmap(imgRightSoft, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = numBtnSize;
		sizeHeight = numBtnSize;
		imgWSize = imgNum.getWidth();
		imgHSize = imgNum.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgNum = Bitmap.createBitmap(imgNum, 0, 0, imgWSize, imgHSize, matrix, true);

		matrix = new Matrix();
		sizeWidth = fireBtnSize;
		sizeHeight = fireBtnSize;
		imgWSize = imgFire.getWidth();
		imgHSize = imgFire.getHeight();
		matrix.postScale(sizeWidth / (float) imgWSize, sizeHeight / (float) imgHSize);
		imgFire = Bitmap.createBitmap(imgFire, 0, 0, imgWSize, imgHSize, matrix, true);
	}

	/**
	 * The margins carry the position: the wrapper sits at the top-left of the content frame, so
	 * left x and top y place the background at the keyboard top.
	 */
	private void addBgLayout(int width, int height, int x, int y) {
		layBg = new LinearLayout(ac);
		paramBg = new TableRow.LayoutParams(width, height);
		imgViewBg = new ImageView(ac);
		paramBg.setMargins(x, y, 0, 0);
		imgViewBg.setImageBitmap(imgBg);
		layBg.addView(imgViewBg);
		imgViewBg.setLayoutParams(paramBg);
		ac.addContentView(layBg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each key gets its own ButtonKeyCode over the same kcp; the keys differ only in the ids set
	 * in initBtn.
	 */
	private void addOnClickListener() {
		for (int i = 0; i < btnOri.length; i++) {
			btnOri[i].setOnClickListener(new ButtonKeyCode(kcp));
		}
		for (int i = 0; i < btnLR.length; i++) {
			btnLR[i].setOnClickListener(new ButtonKeyCode(kcp));
		}
		btnNum.setOnClickListener(new ButtonKeyCode(kcp));
		btnFire.setOnClickListener(new ButtonKeyCode(kcp));
	}

	/**
	 * Builds the 12-key grid 1 to 9, *, 0 and # in three columns, so it has four rows.
	 */
	private void initGridView() {
		gv = new GridView(ac);
		list = new String[] {
				"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"
		};
		adapter = new MyArrayAdapter<String>(ac, android.R.layout.simple_list_item_1, list);
		layGrid = new LinearLayout(ac);
		paramGrid = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// e.g., partThreeX 346 and gridViewSize 51 give left 173 and top 560 - (int) 229.5 = 331,
		// so the four rows of 51 pixels plus spacing end above the keyboard top.
		paramGrid.setMargins(partThreeX / 2, keyboardY - (int) (gridViewSize * 4.5), 0, 0);
		gv.setLayoutParams(paramGrid);
		gv.setNumColumns(3);
		// Column width is the cell size plus 5 pixels, matching the 5-pixel vertical spacing;
		// NO_STRETCH keeps the columns at that width.
		gv.setColumnWidth(gridViewSize + 5);
		gv.setVerticalSpacing(5);
		gv.setStretchMode(GridView.NO_STRETCH);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new KeyboardNumber(kcp));
		// Starts hidden; nothing in this class shows it, so its visibility is changed through the
		// static gv.
		gv.setVisibility(View.INVISIBLE);
		layGrid.addView(gv);
	}

	private void addGridViewInActivity() {
		ac.addContentView(layGrid,
				new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Only allocates the arrays; each add method fills the slot whose index matches btnOri,
	 * imgView or btnLR.
	 */
	private void initParam() {
		paramOri = new TableRow.LayoutParams[4];
		paramImgView = new TableRow.LayoutParams[5];
		paramLR = new TableRow.LayoutParams[2];
	}

	/**
	 * Each wrapper becomes a separate layer in the activity's content frame, placed at the
	 * top-left, so a view's position comes only from its margins; layers added later are drawn
	 * over earlier ones.
	 */
	private void addViewInActivity() {
		for (int i = 0; i < layOri.length; i++) {
			ac.addContentView(layOri[i], new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		for (int i = 0; i < layLR.length; i++) {
			ac.addContentView(layLR[i], new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		for (int i = 0; i < layImgView.length; i++) {
			ac.addContentView(layImgView[i], new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
		ac.addContentView(layFire, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		ac.addContentView(layNum, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The arrays are paired by index, so layOri[i] holds btnOri[i], and the same holds for layLR
	 * and layImgView.
	 */
	private void addViewInLayout() {
		for (int i = 0; i < layOri.length; i++) {
			layOri[i].addView(btnOri[i]);
		}
		for (int i = 0; i < layLR.length; i++) {
			layLR[i].addView(btnLR[i]);
		}
		for (int i = 0; i < layImgView.length; i++) {
			layImgView[i].addView(imgView[i]);
		}
		layNum.addView(btnNum);
		layFire.addView(btnFire);
	}

	private void initLayout() {
		layOri = new LinearLayout[4];
		layImgView = new LinearLayout[5];
		layLR = new LinearLayout[2];
		for (int i = 0; i < layOri.length; i++) {
			layOri[i] = new LinearLayout(ac);
		}
		for (int i = 0; i < layImgView.length; i++) {
			layImgView[i] = new LinearLayout(ac);
		}
		for (int i = 0; i < layLR.length; i++) {
			layLR[i] = new LinearLayout(ac);
		}
		layNum = new LinearLayout(ac);
		layFire = new LinearLayout(ac);
	}

	/**
	 * The ids run 0 to 3 for left, up, right and down, 4 and 5 for the soft keys, 6 for num and 7
	 * for fire.
	 */
	private void initBtn() {
		btnOri = new ImageView[4];
		btnLR = new ImageButton[2];
		for (int i = 0; i < btnOri.length; i++) {
			btnOri[i] = new ImageView(ac);
			btnOri[i].setId(i);
		}
		for (int i = 0; i < btnLR.length; i++) {
			btnLR[i] = new ImageButton(ac);
			btnLR[i].setId(btnOri.length + i);
		}
		btnNum = new ImageButton(ac);
		btnNum.setId(btnOri.length + btnLR.length);
		btnFire = new ImageButton(ac);
		btnFire.setId(btnOri.length + btnLR.length + 1);

		btnOri[0].setImageBitmap(imgLeft);
		btnOri[1].setImageBitmap(imgUp);
		btnOri[2].setImageBitmap(imgRight);
		btnOri[3].setImageBitmap(imgDown);
		btnLR[0].setImageBitmap(imgLeftSoft);
		btnLR[1].setImageBitmap(imgRightSoft);
		btnNum.setImageBitmap(imgNum);
		btnFire.setImageBitmap(imgFire);
		// 讓按鍵背景完全透明
		for (int i = 0; i < btnLR.length; i++) {
			btnLR[i].getBackground().setAlpha(0);
		}
		btnNum.getBackground().setAlpha(0);
		btnFire.getBackground().setAlpha(0);
	}

	/**
	 * Each add method creates fresh params of the given size and uses margins (x, y) as the
	 * absolute position; the slot it writes must match the button order set in initBtn.
	 */
	private void addUpButton(int widht, int height, int x, int y) {
		paramOri[1] = new TableRow.LayoutParams(widht, height);
		paramOri[1].setMargins(x, y, 0, 0);
		btnOri[1].setLayoutParams(paramOri[1]);
	}

	private void addDownButton(int widht, int height, int x, int y) {
		paramOri[3] = new TableRow.LayoutParams(widht, height);
		paramOri[3].setMargins(x, y, 0, 0);
		btnOri[3].setLayoutParams(paramOri[3]);
	}

	private void addLeftButton(int widht, int height, int x, int y) {
		paramOri[0] = new TableRow.LayoutParams(widht, height);
		paramOri[0].setMargins(x, y, 0, 0);
		btnOri[0].setLayoutParams(paramOri[0]);
	}

	private void addRightButton(int widht, int height, int x, int y) {
		paramOri[2] = new TableRow.LayoutParams(widht, height);
		paramOri[2].setMargins(x, y, 0, 0);
		btnOri[2].setLayoutParams(paramOri[2]);
	}

	private void addNumButton(int widht, int height, int x, int y) {
		paramNum = new TableRow.LayoutParams(widht, height);
		paramNum.setMargins(x, y, 0, 0);
		btnNum.setLayoutParams(paramNum);
	}

	private void addLeftSoftButton(int widht, int height, int x, int y) {
		paramLR[0] = new TableRow.LayoutParams(widht, height);
		paramLR[0].setMargins(x, y, 0, 0);
		btnLR[0].setLayoutParams(paramLR[0]);
	}

	private void addRightSoftButton(int widht, int height, int x, int y) {
		paramLR[1] = new TableRow.LayoutParams(widht, height);
		paramLR[1].setMargins(x, y, 0, 0);
		btnLR[1].setLayoutParams(paramLR[1]);
	}

	private void addFireButton(int widht, int height, int x, int y) {
		paramFire = new TableRow.LayoutParams(widht, height);
		paramFire.setMargins(x, y, 0, 0);
		btnFire.setLayoutParams(paramFire);
	}

	/**
	 * Same pattern for the tiles, using the index order set in initLattice.
	 */
	private void addLeftUpImgView(int widht, int height, int x, int y) {
		paramImgView[0] = new TableRow.LayoutParams(widht, height);
		paramImgView[0].setMargins(x, y, 0, 0);
		imgView[0].setLayoutParams(paramImgView[0]);
	}

	private void addRightUpImgView(int widht, int height, int x, int y) {
		paramImgView[1] = new TableRow.LayoutParams(widht, height);
		paramImgView[1].setMargins(x, y, 0, 0);
		imgView[1].setLayoutParams(paramImgView[1]);
	}

	private void addCenterImgView(int widht, int height, int x, int y) {
		paramImgView[2] = new TableRow.LayoutParams(widht, height);
		paramImgView[2].setMargins(x, y, 0, 0);
		imgView[2].setLayoutParams(paramImgView[2]);
	}

	private void addLeftDownImgView(int widht, int height, int x, int y) {
		paramImgView[3] = new TableRow.LayoutParams(widht, height);
		paramImgView[3].setMargins(x, y, 0, 0);
		imgView[3].setLayoutParams(paramImgView[3]);
	}

	private void addRightDownImgView(int widht, int height, int x, int y) {
		paramImgView[4] = new TableRow.LayoutParams(widht, height);
		paramImgView[4].setMargins(x, y, 0, 0);
		imgView[4].setLayoutParams(paramImgView[4]);
	}

	private void getBgSize() {
		// 背景的大小
		bgWidth = (int) MainActivity.ScrennWidth;
		// The background height is the screen height minus the part above the keyboard; e.g.,
		// H=800 and scale 0.7 give 240.
		bgHeight = (int) MainActivity.ScreenHeight - (int) (MainActivity.ScreenHeight * scale);

	}

	// 上下左右鍵的大小
	private int getOriBtnSize() {
		// Finds the smallest size at which the integer height divided by size is at most 13; e.g.,
		// H=800: 800/57=14 keeps looping and 800/58=13 stops, giving 58. Any height of 13 or less
		// returns 1.
		int size = 1;
		while ((int) MainActivity.ScreenHeight / size > 13) {
			size++;
		}
		return size;
	}

	// right,left,number按鍵的大小
	private int getNumBtnSize() {
		// Same loop and threshold as getOriBtnSize, so num keys match the arrow keys in size.
		int size = 1;
		while ((int) MainActivity.ScreenHeight / size > 13) {
			size++;
		}
		return size;
	}

	// 列表圖示大小
	private int getGridBtnSize() {
		// The higher threshold of 15 gives smaller cells: H=800 gives 51, since 800/50=16 and
		// 800/51=15.
		int size = 1;
		while ((int) MainActivity.ScreenHeight / size > 15) {
			size++;
		}
		return size;
	}

	private int getLRBtnSize() {
		// Same loop as getOriBtnSize, so the soft keys match the arrow keys in size.
		int size = 1;
		while ((int) MainActivity.ScreenHeight / size > 13) {
			size++;
		}
		return size;
	}

	private int getFireBtnSize() {
		int size = 1;
		// The lower threshold of 5 gives a larger key: H=800 stops at 134, since 800/133=6 and
		// 800/134=5.
		while ((int) MainActivity.ScreenHeight / size > 5) {
			size++;
		}
		return size;
	}

	/**
	 * Inner non-static class, so getView reads the enclosing instance's gridViewSize.
	 */
	class MyArrayAdapter<T> extends ArrayAdapter<T> {

		/**
		 * init adapter
		 * 
		 * @param context
		 * @param textViewResourceId
		 * @param objects
		 */
		public MyArrayAdapter(Context context, int textViewResourceId, T[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses ArrayAdapter's text view, then forces each cell into a gridViewSize square
			// with a third of that size as left padding.
			View item = super.getView(position, convertView, parent);
			// 固定每格的寬高
			item.setLayoutParams(new AbsListView.LayoutParams(gridViewSize, gridViewSize));
			item.setPadding(gridViewSize / 3, 0, 0, 0);
			item.setBackgroundColor(Color.GRAY);
			// An alpha of 50 out of 255 leaves the gray background mostly transparent.
			item.getBackground().setAlpha(50);
			return item;
		}

	}
}
