/*
 * Runs a fixed-step tutorial loop in which each frame reads one key state, may advance the step,
 * redraws the whole screen through the shared MainTeach object and then flushes it. Most drawing
 * state lives in mt: sprites, the customer, trash and staff vectors, map origin and close flags.
 * This class positions those sprites, asks mt to spawn customers and trash, and flips flags on
 * staff objects it takes from mt's vectors. Three frame counters gate progress: waitTime reveals a
 * message after more than 33 qualifying frames, tempTime paces spawning and post-work delays, and
 * teachTime locks the fire key until a message has been visible for more than five frames. The
 * loop ends when the closing effect finishes in the last step, which also sets mt.gameFlow to its
 * exit value.
 */
package com.fenvinix.game.teach;

import android.graphics.Canvas;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.tool.loadImageTool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * チュートリアル画面
 * 
 * Tutorial screen driven by gameFlow through the GF_ states. The fire key advances the message
 * states. GF_SCALE_STEP3, GF_CLEANER_STEP2 and GF_SERVICE_STEP2 advance from paint once the
 * worker they started has finished. Message images are loaded in order, teach3 through teach15.
 */
public class Teach1
{
    /**
     * Refreshed from g at the start of every frame in run and handed to the black background fill
     * in gamePaint.
     */
    private Canvas bufCanvas;
    /**
     * Wall-clock milliseconds when the current frame began; run subtracts it from the end time to
     * get how long keyWork, paint and the flush took together.
     */
    private long fpsStartTime;
    // フレーム間隔 (33ミリ秒)
    long frameMoveDelay = 33;
    // メニューバー
    private Sprite menuBarSpr;
    /**
     * Slide direction of the menu panel in GF_END_STEP4: true moves it up until its bottom meets
     * the menu bar, false moves it down to 27 px above the bar. It starts false, and the panel is
     * placed at the lowered spot on entering that step, so it holds still until the right soft key
     * is pressed.
     */
    private boolean menuMove = false;
    
    /** ゲーム用の画面表記順序定義 */
    public short gameFlow = 0;
    /**
     * Step ids, numbered 0 to 15 in the order the tutorial visits them. They are mutable instance
     * fields compared with gameFlow rather than constants, so each must keep a distinct value.
     */
    public short GF_SCALE_STEP1 = 0;
    public short GF_SCALE_STEP2 = 1;
    /**
     * Ends from paint once the first scale worker has been idle for more than 33 frames; fire
     * presses in this step match no branch and do nothing.
     */
    public short GF_SCALE_STEP3 = 2;
    public short GF_SCALE_STEP4 = 3;
    public short GF_SCALE_STEP5 = 4;
    /**
     * Trash is dropped every fifth frame for the whole step; the message needs more than 33 frames
     * in total with nine or more active items.
     */
    public short GF_CLEANER_STEP1 = 5;
    /**
     * Ends from paint as soon as both cleaners are idle, with no added frame delay.
     */
    public short GF_CLEANER_STEP2 = 6;
    public short GF_CLEANER_STEP3 = 7;
    /**
     * Customers are spawned while any waiting chair is free; the message needs more than 33 frames
     * in total with every chair taken.
     */
    public short GF_SERVICE_STEP1 = 8;
    /**
     * Ends from paint once the first service worker has been idle for more than 33 frames.
     */
    public short GF_SERVICE_STEP2 = 9;
    public short GF_SERVICE_STEP3 = 10;
    /**
     * The GF_END_ steps only swap messages and move the menu panel; mainPaint is not called in any
     * of them.
     */
    public short GF_END_STEP1 = 11;
    public short GF_END_STEP2 = 12;
    public short GF_END_STEP3 = 13;
    /**
     * The only step in which the right soft key has an effect.
     */
    public short GF_END_STEP4 = 14;
    /**
     * Last step: a fire press starts the closing effect, and paint stops the loop once that effect
     * reports completion.
     */
    public short GF_END_STEP5 = 15;
    // 時間表示用spriteオブジェクト
    private Sprite timeSpr;
    /**
     * Frames the current message has been on screen since the last accepted fire press. keyWork
     * runs before paint, so after six drawn frames the value is 6, and the press is accepted on
     * the seventh frame, about 198 ms at 33 ms per frame.
     */
    private int teachTime;
    /**
     * Counts frames in which a step's waiting condition held: all shower seats taken, nine or more
     * trash items, or all waiting chairs taken. It is not cleared when the condition lapses, so
     * frames accumulate. It is cleared on each transition that starts or ends a worker.
     */
    private int waitTime;
    /**
     * Shared frame counter. In spawning steps a spawn happens when it is a multiple of 5 (0, 5,
     * 10, ...). In worker steps it counts idle frames, and the step ends once it exceeds 33. In
     * GF_SERVICE_STEP1 it also delays the map highlight.
     */
    private int tempTime;
    /** メインクラスオブジェクト */
    KeyCodePerformer kcp;
    /** 画面グラフィックス用オブジェクト */
    Graphics g;
    /** スレッドスリープ用変数 */
    private long frameDelay;
    /** キーロック用変数 */
    private int inputDelay;
    /** スレッドの中断状態を保持 */
    private boolean sleeping;
    /** チュートリアル管理クラスオブジェクト */
    MainTeach mt;
    

    /**
     * コンストラクタ
     * 
     * @param kcp
     *            メインクラス
     * @param g
     *            画面グラフィックス
     * @param mt
     *            チュートリアル管理クラス
     */
    public Teach1(KeyCodePerformer kcp, Graphics g, MainTeach mt)
    {
        // メインクラス
        this.kcp = kcp;
        // メイン画面グラフィックス
        this.g = g;
        // チュートリアル管理クラス
        this.mt = mt;
        // スレッドスリープ初期値
        frameDelay = frameMoveDelay;
        // キーロック用入力遅延ゼロ
        inputDelay = 0;
        // 画像ロード(sprite化)
        loadPic();
        
        // 最初画面
        gameFlow = GF_SCALE_STEP1;
    }


    /**
     * 画像ロード
     */
    private void loadPic()
    {
        // 時間メニュー用
        timeSpr = loadImageTool.loadSprite("/images/game/time0.png",13, 1);
        // メニューバー
        menuBarSpr = loadImageTool.loadSprite("/images/game/menubar.png");
        // Pins the menu bar to the bottom edge, e.g. screen height 320 and bar height 20 give y
        // 300. The GF_END_STEP4 slide limits and the 27 px panel offset are all measured from this
        // y.
        menuBarSpr.setPosition(0, KeyCodePerformer.DEFAULT_HEIGHT - menuBarSpr.getHeight());
        // 開始時メッセージ
        newMessageSpr(3);
    }
    
    /**
     * チュートリアル案内
     * 
     * @param teachNum
     *            メッセージ画像値
     */
    private void newMessageSpr(int teachNum)
    {
        // Drops mt's reference to the previous message first, so only one message sprite is held
        // through mt and the old one becomes eligible for the collection requested below if
        // nothing else holds it.
        if (mt.messageSpr != null)
        {
            mt.messageSpr = null;
        }
        
        if (mt.messageSpr == null)
        {
            // The path is built from the number, e.g. 7 gives /images/teach/teach7.png; the new
            // sprite goes into the field that every message step in paint draws from.
            mt.messageSpr = loadImageTool.loadSprite("/images/teach/teach" + teachNum + ".png");
        }
        
        // A request to the runtime only, made on every message change right after the old sprite
        // was released.
        System.gc();
    }


    /**
     * スレッド制御
     */
    public void run()
    {
        // スレッドフラッグがある限り
        while (!sleeping)
        {
            // ポーズがない限り
            if (!KeyCodePerformer.isPause)
            {
                // No frame is processed while KeyCodePerformer.isPause is set, so every step
                // counter and animation freezes during a pause. Timing starts before keyWork so
                // the measurement covers input, drawing and the flush.
                fpsStartTime = System.currentTimeMillis();
                // スレッドごとのバッファーcanvas
                bufCanvas = g.getCanvas();
                // キー入力チェック
                keyWork();
                // 画面描画
                gamePaint(g);
                
                long fpsEndTime = System.currentTimeMillis();
                // Elapsed frame time; e.g. start 1000 and end 1012 give 12 ms, so the thread
                // sleeps 21 ms to fill the 33 ms frame.
                frameDelay = (int)(fpsEndTime - fpsStartTime);
                
                // A frame that took longer than 33 ms is followed at once by the next, with no
                // catch-up, so every frame-counted delay (33-frame waits, 5-frame spawning)
                // stretches in real time on a slow device.
                if (frameDelay <= frameMoveDelay)
                {
                    // An interrupt during the sleep is swallowed and the loop carries on; only the
                    // sleeping flag set in GF_END_STEP5 ends it.
                    try
                    {
                        Thread.sleep(frameMoveDelay - frameDelay);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }
    }


    /**
     * キー入力ワーク
     */
    private void keyWork()
    {
        // キー認識ののコード取得
        switch (kcp.getKeyStates())
        {
            // RIGHT_SOFT_KEY
            case KeyCodePerformer.RIGHT_SOFT:
                // The right soft key only flips the slide direction during GF_END_STEP4. In other
                // states it is ignored.
                if (gameFlow == GF_END_STEP4)
                {
                    // Plain toggle; paint reads the flag on the next frame, so a press in the
                    // middle of a slide reverses the movement from the panel's current position.
                    if (menuMove)
                    {
                        menuMove = false;
                    }
                    else if (!menuMove)
                    {
                        menuMove = true;
                    }
                }
                break;
            // UP_KEY
            case KeyCodePerformer.UP_PRESSED:
                // The direction keys are read but have no effect on this screen.
                break;
            // DOWN_KEY
            case KeyCodePerformer.DOWN_PRESSED:
                break;
            // LEFT_KEY
            case KeyCodePerformer.LEFT_PRESSED:
                break;
            // RIGHT_KEY
            case KeyCodePerformer.RIGHT_PRESSED:
                break;
            // FIRE_KEY
            case KeyCodePerformer.FIRE_PRESSED:
            // Key 5 falls through to the same handling as the fire key.
            case KeyCodePerformer.NUM_5:
                // Key lock: a press is ignored until teachTime exceeds 5. Since teachTime only
                // grows while a message is drawn, this also blocks presses in worker steps and
                // before a delayed message appears.
                if (teachTime > 5)
                {
                    fireKeyAction();
                    // Reset only after an accepted press, so each new message restarts the lock.
                    // It is reset even when fireKeyAction changes nothing, as when the close has
                    // already begun in GF_END_STEP5.
                    teachTime = 0;
                }
                break;
        }
    }


    /**
     * キーアクション
     */
    private void fireKeyAction()
    {
        // One branch per message step. The fire key leaves gameFlow unchanged in the three worker
        // steps and in GF_SCALE_STEP2, GF_CLEANER_STEP1 or GF_SERVICE_STEP1 before their waitTime
        // passes 33.
        if (gameFlow == GF_SCALE_STEP1)
        {
            // 第二メッセージ
            newMessageSpr(4);
            // teach4 stays loaded through GF_SCALE_STEP2 but is drawn only once waitTime passes
            // 33.
            gameFlow = GF_SCALE_STEP2;
        }
        else if (gameFlow == GF_SCALE_STEP2)
        {
            // Same threshold at which paint shows the message, so the press counts only while the
            // message is visible.
            if (waitTime > 33)
            {
                // Only the first scale worker is used; the vector must hold at least one element,
                // or elementAt throws ArrayIndexOutOfBoundsException.
                ScaleControl sc = (ScaleControl)mt.addScaleWaiterV.elementAt(0);
                // A worker whose flag is already set is left untouched, but the step advances
                // either way.
                if (!sc.getIsOnScale())
                {
                    sc.setIsOnScale(true);
                }
                // 顔表情設定
                for (int i = 0; i < mt.addCustomerV.size(); i++)
                {
                    // Every customer's face is set when the worker is sent; the same loop runs
                    // again when GF_SCALE_STEP3 ends in paint.
                    CustomerControl cc = (CustomerControl)mt.addCustomerV.elementAt(i);
                    cc.setFace();
                }
                
                // Counters restart so GF_SCALE_STEP3 counts its idle frames from zero and the next
                // waiting step accumulates afresh.
                gameFlow = GF_SCALE_STEP3;
                tempTime = 0;
                waitTime = 0;
            }
        }
        else if (gameFlow == GF_SCALE_STEP4)
        {
            // 第四メッセージ
            newMessageSpr(6);
            gameFlow = GF_SCALE_STEP5;
        }
        else if (gameFlow == GF_SCALE_STEP5)
        {
            // 第五メッセージ
            newMessageSpr(7);
            // tempTime is still 0 from the end of GF_SCALE_STEP3, so the first frame of
            // GF_CLEANER_STEP1 drops trash immediately.
            gameFlow = GF_CLEANER_STEP1;
        }
        else if (gameFlow == GF_CLEANER_STEP1)
        {
            if (waitTime > 33)
            {
                // The cleaner vector must hold at least two entries for these two lookups.
                CleanerControl ccla = (CleanerControl)mt.addCleanerWaiterV.elementAt(0);
                CleanerControl cclb = (CleanerControl)mt.addCleanerWaiterV.elementAt(1);
                // A cleaner is sent only when both are idle, and then only the first. If one is
                // still busy the step still advances, and GF_CLEANER_STEP2 waits until both are
                // idle.
                if (!ccla.getIsOnClean() && !cclb.getIsOnClean())
                {
                    ccla.setIsOnClean(true);
                }
                gameFlow = GF_CLEANER_STEP2;
                tempTime = 0;
                waitTime = 0;
            }
        }
        else if (gameFlow == GF_CLEANER_STEP3)
        {
            // 第七メッセージ
            newMessageSpr(9);
            // tempTime is 0 from the end of GF_CLEANER_STEP2, so if a chair is free a customer is
            // added on the first frame of GF_SERVICE_STEP1.
            gameFlow = GF_SERVICE_STEP1;
        }
        else if (gameFlow == GF_SERVICE_STEP1)
        {
            if (waitTime > 33)
            {
                // Only the first service worker is used; the vector must not be empty.
                ServiceControl sel = (ServiceControl)mt.addServiceWaiterV.elementAt(0);
                if (!sel.getIsOnService())
                {
                    sel.setIsOnService(true);
                }
                // Counters restart so GF_SERVICE_STEP2 counts idle frames from zero.
                gameFlow = GF_SERVICE_STEP2;
                tempTime = 0;
                waitTime = 0;
            }
        }
        else if (gameFlow == GF_SERVICE_STEP3)
        {
            // 第九メッセージ
            newMessageSpr(11);
            // From here on each press just loads the next message and moves one step forward; none
            // of the GF_END_ steps starts a worker.
            gameFlow = GF_END_STEP1;
        }
        else if (gameFlow == GF_END_STEP1)
        {
            // 第十メッセージ
            newMessageSpr(12);
            gameFlow = GF_END_STEP2;
        }
        else if (gameFlow == GF_END_STEP2)
        {
            // 第十一メッセージ
            newMessageSpr(13);
            gameFlow = GF_END_STEP3;
        }
        else if (gameFlow == GF_END_STEP3)
        {
            // 第十二メッセージ
            newMessageSpr(14);
            // Centres the menu panel and lowers it so its top sits 27 px above the menu bar, e.g.
            // bar y 300 gives panel y 273. GF_END_STEP4 starts from this spot with menuMove false,
            // which holds it there.
            mt.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.function_backSpr.getWidth()) / 2, menuBarSpr.getY() - 27);
            gameFlow = GF_END_STEP4;
        }
        else if (gameFlow == GF_END_STEP4)
        {
            // 第十三メッセージ
            newMessageSpr(15);
            // Leaving GF_END_STEP4 puts the panel flush with the screen bottom whichever way it
            // was sliding, e.g. height 320 and panel height 60 give y 260.
            mt.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.function_backSpr.getWidth()) / 2, KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight());
            gameFlow = GF_END_STEP5;
        }
        else if (gameFlow == GF_END_STEP5)
        {
            // Starts the close only once; after the first accepted press, later presses in this
            // step only reset teachTime.
            if (!mt.isClose)
            {
                mt.isClose = true;
                // With isClose set, paint calls cf.closePaint every frame in GF_END_STEP5 until it
                // returns true.
                mt.cf.setOpenOrClose(false);
            }
        }
    }


    /**
     * Clears to black, draws the current step, then flushes. paint never clears by itself, so each
     * step must redraw everything it shows on every frame.
     */
    private void gamePaint(Graphics g)
    {
        g.setColor(0, 0, 0);
        // 背景色
        g.fillRect(0, 0, KeyCodePerformer.DEFAULT_WIDTH, KeyCodePerformer.DEFAULT_HEIGHT, this.bufCanvas);
        
        // 画像・文字描画
        paint();
        
        // The frame becomes visible only here, after paint returns, including the final close
        // frame that sets sleeping.
        kcp.flushGraphics();
    }
    
    /**
     * Draws one frame for the current step, and in spawning and worker steps also advances the
     * tutorial, so its counters assume exactly one call per frame after keyWork. Each branch then
     * adds the function panel and, in message steps, the message box. The steps from
     * GF_SCALE_STEP2 to GF_SERVICE_STEP3 also draw the facility world through mainPaint. A step
     * changed here is first drawn on the next frame.
     */
    public void paint()
    {
        //----------------------- 床 ------------------------------
        // 床背景
        mt.floorPaint();
        
        // Opening step: teach3 is always visible over the floor and panel, with no facilities or
        // customers drawn.
        if (gameFlow == GF_SCALE_STEP1)
        {
            // メニューバックパネル
            mt.functionBackPaint();
            
            // Box is centred horizontally and vertically within the screen height minus the panel
            // and arrow row; e.g. height 320, panel 60, arrow 20 and box 100 give y =
            // (320-60-20-100)/2 = 70.
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            // Button is centred in the box with its bottom 10 px above the box's bottom edge. The
            // message position below is computed from this y, so the button must be placed first.
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            // The message was centred between the box top and the button top; e.g. box y 70,
            // button y 140 and message height 30 give y = 70 + (140-70-30)/2 = 90.
            mt.messageSpr.paint(g);
            
            // 矢印表示
            for (int i = 0; i < 3; i++)
            {
                // Three arrows sit on the panel's top edge, starting 20 px in and spaced one arrow
                // width plus 5 px apart; e.g. arrow width 24 gives x offsets 20, 49 and 78.
                mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 20 + (mt.arrowSpr.getWidth() + 5) * i, (mt.function_backSpr.getY() - mt.arrowSpr.getHeight()));
                // One sprite drawn three times; its frame advances once after the loop, so all
                // three copies show the same frame.
                mt.arrowSpr.paint(g);
            }
            // 矢印点滅
            mt.arrowSpr.nextFrame(frameMoveDelay);
            // ファンクション選択枠
            mt.frameSpr[1].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 25);
            mt.frameSpr[1].paint(g);
            // 選択枠点滅
            mt.frameSpr[1].nextFrame(frameMoveDelay);
            
            // Counts toward the key lock because teach3 is on screen every frame of this step.
            teachTime++;
            return;
        }
        else if (gameFlow == GF_SCALE_STEP2)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // From this step on, mainPaint draws the facility world under the panel.
            mt.functionBackPaint();
            
            // 客用施設の利用状況
            boolean showerFreeOn = false;
            int showerTime = 0;
            // Scans seats in order and stops at the first free one. With an empty seat list
            // showerFreeOn stays false, so the step behaves as if every seat were taken.
            while (showerTime < mt.addShowerSetV.size())
            {
                ShowerSeat ss = (ShowerSeat)mt.addShowerSetV.elementAt(showerTime);
                showerTime++;
                if (!ss.getIsOnShower())
                {
                    showerFreeOn = true;
                    break;
                }
                else
                {
                    showerFreeOn = false;
                }
            }
            // Counts frames with every seat taken. The count is not cleared when a seat frees
            // again, so 34 such frames in total, not necessarily in a row, reveal the message.
            if (!showerFreeOn)
            {
                waitTime++;
            }
            // 待機後メッセージ
            if (waitTime > 33)
            {
                // Nothing of the message is drawn before the threshold, and teachTime stays frozen
                // meanwhile, which keeps the fire key locked until the message shows.
                mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
                mt.messageBackSpr.paint(g);
                
                // 確認ボタン
                mt.buttonSpr[2].setFrame(1);
                mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
                mt.buttonSpr[2].paint(g);
                
                // メッセージ
                mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
                mt.messageSpr.paint(g);
                
                // Single arrow at the leftmost of the three positions used in GF_SCALE_STEP1.
                mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 20, (mt.function_backSpr.getY() - mt.arrowSpr.getHeight()));
                mt.arrowSpr.paint(g);
                // 矢印点滅
                mt.arrowSpr.nextFrame(frameMoveDelay);
                // ファンクションをbox
                mt.selectSpr[0].setPosition(mt.function_backSpr.getX() + 13, mt.function_backSpr.getY() + 28);
                mt.selectSpr[0].paint(g);
                
                // frameSpr[3] is drawn at offset (25, 7) and advanced each frame; GF_SCALE_STEP3
                // to GF_SCALE_STEP5 repeat the same placement.
                mt.frameSpr[3].setPosition(mt.function_backSpr.getX() + 25, mt.function_backSpr.getY() + 7);
                mt.frameSpr[3].paint(g);
                mt.frameSpr[3].nextFrame(frameMoveDelay);
                
                mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 25);
                mt.frameSpr[0].paint(g);
                // ScaleMain選択点滅
                mt.frameSpr[0].nextFrame(frameMoveDelay);
                
                // Grows only while the message is drawn, so the key lock counts from its first
                // visible frame.
                teachTime++;
            }
            if (showerFreeOn)
            {
                // While any seat is free, a customer is added every fifth frame: tempTime 0 adds
                // one, 1 to 4 add none, 5 adds the next. The counter pauses while all seats are
                // taken, so spawning resumes where it left off.
                if (tempTime % 5 == 0)
                {
                    mt.addCustomer();
                }
                tempTime++;
            }
            return;
        }
        else if (gameFlow == GF_SCALE_STEP3)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // No message box in this step; only the selection highlights are drawn while the scale
            // worker runs.
            mt.functionBackPaint();
            // ファンクションをbox
            mt.selectSpr[0].setPosition(mt.function_backSpr.getX() + 13, mt.function_backSpr.getY() + 28);
            mt.selectSpr[0].paint(g);
            
            mt.frameSpr[3].setPosition(mt.function_backSpr.getX() + 25, mt.function_backSpr.getY() + 7);
            mt.frameSpr[3].paint(g);
            mt.frameSpr[3].nextFrame(frameMoveDelay);
            
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            // ScaleMain選択点滅
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            
            // The same first scale worker that fireKeyAction sent.
            ScaleControl sc = (ScaleControl)mt.addScaleWaiterV.elementAt(0);
            if (!sc.getIsOnScale())
            {
                // Frames while the worker is on the scale do not count, so the step ends on the
                // 34th idle frame.
                tempTime++;
                if (tempTime > 33)
                {
                    // 顔表情設定
                    for (int i = 0; i < mt.addCustomerV.size(); i++)
                    {
                        CustomerControl cc = (CustomerControl)mt.addCustomerV.elementAt(i);
                        cc.setFace();
                    }
                    
                    // teach5 is loaded in the same frame the step changes, and it first appears on
                    // the next frame.
                    newMessageSpr(5);
                    gameFlow = GF_SCALE_STEP4;
                    tempTime = 0;
                    waitTime = 0;
                    return;
                }
            }
        }
        else if (gameFlow == GF_SCALE_STEP4)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // Message step showing teach5 with the first-slot box and the frameSpr[3] highlight,
            // without arrows.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // ファンクションをbox
            mt.selectSpr[0].setPosition(mt.function_backSpr.getX() + 13, mt.function_backSpr.getY() + 28);
            mt.selectSpr[0].paint(g);
            
            mt.frameSpr[3].setPosition(mt.function_backSpr.getX() + 25, mt.function_backSpr.getY() + 7);
            mt.frameSpr[3].paint(g);
            mt.frameSpr[3].nextFrame(frameMoveDelay);
            // Only message steps grow teachTime, so the lock applies to each of them.
            teachTime++;
        }
        else if (gameFlow == GF_SCALE_STEP5)
        {
            mt.mainPaint();
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // ファンクションをbox
            mt.selectSpr[0].setPosition(mt.function_backSpr.getX() + 13, mt.function_backSpr.getY() + 28);
            mt.selectSpr[0].paint(g);
            
            // Timer部の時間表記
            timeSpr.setFrame(3);
            // timeSpr always shows frame 3 here, at offset (17, 30) from the panel; this is the
            // only step that draws it.
            timeSpr.setPosition(mt.function_backSpr.getX() + 17, mt.function_backSpr.getY() + 30);
            timeSpr.paint(g);
            
            mt.frameSpr[3].setPosition(mt.function_backSpr.getX() + 25, mt.function_backSpr.getY() + 7);
            mt.frameSpr[3].paint(g);
            mt.frameSpr[3].nextFrame(frameMoveDelay);
            // Unlike GF_SCALE_STEP4, this step also blinks frameSpr[0] around the first slot.
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            teachTime++;
        }
        else if (gameFlow == GF_CLEANER_STEP1)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            mt.functionBackPaint();
            // 床にゴミ追加
            if (tempTime % 5 == 0)
            {
                // Trash is added every fifth frame for the whole step, even after the message
                // appears, because this counter does not depend on a condition.
                mt.addTrash();
            }
            tempTime++;
            // 床と浴場のゴミ数
            int trashTime1 = 0;
            // Only items whose getIsOnTrash is true are counted, on the floor and in the bath
            // together.
            int trashTime2 = 0;
            for (int i = 0; i < mt.addFloorTrashV.size(); i++)
            {
                FloorTrashControl ftc = (FloorTrashControl)mt.addFloorTrashV.elementAt(i);
                if (ftc.getIsOnTrash())
                {
                    trashTime1++;
                }
            }
            for (int i = 0; i < mt.addBathTrashV.size(); i++)
            {
                BathTrashControl btc = (BathTrashControl)mt.addBathTrashV.elementAt(i);
                if (btc.getIsOnTrash())
                {
                    trashTime2++;
                }
            }
            
            // Nine or more active items make the frame count toward waitTime; e.g. 5 floor and 4
            // bath items qualify, while 5 and 3 do not.
            if ((trashTime1 + trashTime2) >= 9)
            {
                waitTime++;
            }
            
            if (waitTime > 33)
            {
                mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
                mt.messageBackSpr.paint(g);
                
                // 確認ボタン
                mt.buttonSpr[2].setFrame(1);
                mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
                mt.buttonSpr[2].paint(g);
                
                // メッセージ
                mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
                mt.messageSpr.paint(g);
                
                // Arrow at x = panel x + 20 + arrow width, e.g. 44 px in for a 24 px arrow.
                mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 20 + mt.arrowSpr.getWidth(), (mt.function_backSpr.getY() - mt.arrowSpr.getHeight()));
                mt.arrowSpr.paint(g);
                // 矢印点滅
                mt.arrowSpr.nextFrame(frameMoveDelay);
                // 清掃をbox
                mt.selectSpr[1].setPosition(mt.function_backSpr.getX() + 13 + 29, mt.function_backSpr.getY() + 28);
                mt.selectSpr[1].paint(g);
                
                mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 30, mt.function_backSpr.getY() + 25);
                mt.frameSpr[0].paint(g);
                // 選択点滅
                mt.frameSpr[0].nextFrame(frameMoveDelay);
                
                teachTime++;
            }
            return;
        }
        else if (gameFlow == GF_CLEANER_STEP2)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // No message box while the cleaners work; only the second-slot highlights are drawn.
            mt.functionBackPaint();
            // 清掃をbox
            mt.selectSpr[1].setPosition(mt.function_backSpr.getX() + 13 + 29, mt.function_backSpr.getY() + 28);
            mt.selectSpr[1].paint(g);
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 30, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            
            CleanerControl ccla = (CleanerControl)mt.addCleanerWaiterV.elementAt(0);
            CleanerControl cclb = (CleanerControl)mt.addCleanerWaiterV.elementAt(1);
            // Both cleaners must be idle, so a cleaner already busy when the step began also holds
            // the step.
            if (!ccla.getIsOnClean() && !cclb.getIsOnClean())
            {
                // 顔表情設定
                for (int i = 0; i < mt.addCustomerV.size(); i++)
                {
                    CustomerControl cc = (CustomerControl)mt.addCustomerV.elementAt(i);
                    cc.setFace();
                }
                
                // teach8 first appears on the next frame, when GF_CLEANER_STEP3 draws it.
                newMessageSpr(8);
                gameFlow = GF_CLEANER_STEP3;
                tempTime = 0;
                waitTime = 0;
                return;
            }
        }
        else if (gameFlow == GF_CLEANER_STEP3)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // Message step showing teach8 with the second-slot highlights.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // 清掃をbox
            mt.selectSpr[1].setPosition(mt.function_backSpr.getX() + 13 + 29, mt.function_backSpr.getY() + 28);
            mt.selectSpr[1].paint(g);
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 30, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            teachTime++;
        }
        // 清掃終了メッセージ終り
        else if (gameFlow == GF_SERVICE_STEP1)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // Customers keep arriving here; the waiting chairs decide when the message appears.
            mt.functionBackPaint();
            // 待ち椅子の空き状況
            int waitSeatTime = 0;
            boolean waitSeatFreeOn = false;
            // Same scan as for the shower seats, over waiting chairs; an empty list counts as all
            // chairs taken.
            while (waitSeatTime < mt.addWaitChairSetV.size())
            {
                WaitChairSeat wcs = (WaitChairSeat)mt.addWaitChairSetV.elementAt(waitSeatTime);
                waitSeatTime++;
                if (!wcs.getIsOnChair())
                {
                    waitSeatFreeOn = true;
                    break;
                }
                else
                {
                    waitSeatFreeOn = false;
                }
            }
            if (!waitSeatFreeOn)
            {
                // Accumulates frames with every chair taken; it is not cleared when a chair frees
                // up.
                waitTime++;
            }
            
            if (tempTime > 5)
            {
                // Highlight is placed relative to the map origin mt.mapX and mt.mapY, not the
                // panel. It appears after six frames with a free chair, by which time customers
                // were added at tempTime 0 and 5.
                mt.frameSpr[1].setPosition(mt.mapX - 120, mt.mapY + 25);
                mt.frameSpr[1].paint(g);
                mt.frameSpr[1].nextFrame(frameMoveDelay);
            }
            
            if (waitTime > 33)
            {
                // Message and third-slot highlights appear only after more than 33 full-chair
                // frames in total.
                mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
                mt.messageBackSpr.paint(g);
                
                // 確認ボタン
                mt.buttonSpr[2].setFrame(1);
                mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
                mt.buttonSpr[2].paint(g);
                
                // メッセージ
                mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
                mt.messageSpr.paint(g);
                
                // Third arrow position, 20 + 2 * (arrow width + 5), e.g. 78 px in for a 24 px
                // arrow.
                mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 20 + (mt.arrowSpr.getWidth() + 5) * 2, (mt.function_backSpr.getY() - mt.arrowSpr.getHeight()));
                mt.arrowSpr.paint(g);
                // 矢印点滅
                mt.arrowSpr.nextFrame(frameMoveDelay);
                // サービスをbox
                mt.selectSpr[2].setPosition(mt.function_backSpr.getX() + 13 + 58, mt.function_backSpr.getY() + 28);
                // Third slot: box at offset 13 + 58 = 71 and frame at 10 + 60 = 70.
                mt.selectSpr[2].paint(g);
                
                mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 60, mt.function_backSpr.getY() + 25);
                mt.frameSpr[0].paint(g);
                // 選択点滅
                mt.frameSpr[0].nextFrame(frameMoveDelay);
                
                teachTime++;
            }
            
            if (waitSeatFreeOn)
            {
                // Same five-frame spawn rhythm as GF_SCALE_STEP2, paused while every chair is
                // taken.
                if (tempTime % 5 == 0)
                {
                    // 客追加
                    mt.addCustomer();
                }
                tempTime++;
            }
            
            return;
        }
        else if (gameFlow == GF_SERVICE_STEP2)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // No message box while the service worker runs; only the third-slot highlights are
            // drawn.
            mt.functionBackPaint();
            // サービスをbox
            mt.selectSpr[2].setPosition(mt.function_backSpr.getX() + 13 + 58, mt.function_backSpr.getY() + 28);
            mt.selectSpr[2].paint(g);
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 60, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            
            ServiceControl sel = (ServiceControl)mt.addServiceWaiterV.elementAt(0);
            // Only idle frames of the first service worker count, so the step ends on the 34th of
            // them.
            if (!sel.getIsOnService())
            {
                tempTime++;
                
                if (tempTime > 33)
                {
                    // 顔表情設定
                    for (int i = 0; i < mt.addCustomerV.size(); i++)
                    {
                        CustomerControl cc = (CustomerControl)mt.addCustomerV.elementAt(i);
                        cc.setFace();
                    }
                    // teach10 first appears on the next frame, when GF_SERVICE_STEP3 draws it.
                    newMessageSpr(10);
                    gameFlow = GF_SERVICE_STEP3;
                    tempTime = 0;
                    waitTime = 0;
                    return;
                }
            }
        }
        else if (gameFlow == GF_SERVICE_STEP3)
        {
            // メニューバックパネル, 施設スプライトオブジェクト世界
            mt.mainPaint();
            // Message step showing teach10 with the third-slot highlights.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // サービスの選択
            mt.selectSpr[2].setPosition(mt.function_backSpr.getX() + 13 + 58, mt.function_backSpr.getY() + 28);
            mt.selectSpr[2].paint(g);
            mt.frameSpr[0].setPosition(mt.function_backSpr.getX() + 10 + 60, mt.function_backSpr.getY() + 25);
            mt.frameSpr[0].paint(g);
            mt.frameSpr[0].nextFrame(frameMoveDelay);
            teachTime++;
        }
        // サービス終り
        else if (gameFlow == GF_END_STEP1)
        {
            // mainPaint is no longer called, so only the floor and the function panel form the
            // background.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.arrowSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // 矢印表示
            for (int i = 0; i < 3; i++)
            {
                // Three arrows again, now starting 110 px into the panel; e.g. arrow width 24
                // gives offsets 110, 139 and 168.
                mt.arrowSpr.setPosition(mt.function_backSpr.getX() + 110 + (mt.arrowSpr.getWidth() + 5) * i, (mt.function_backSpr.getY() - mt.arrowSpr.getHeight()));
                mt.arrowSpr.paint(g);
            }
            // 矢印点滅
            mt.arrowSpr.nextFrame(frameMoveDelay);
            // 選択枠
            mt.frameSpr[1].setPosition(mt.function_backSpr.getX() + 100, mt.function_backSpr.getY() + 25);
            // frameSpr[1] is drawn at offset (100, 25), under the arrow row.
            mt.frameSpr[1].paint(g);
            // 選択枠点滅
            mt.frameSpr[1].nextFrame(frameMoveDelay);
            
            teachTime++;
        }
        else if (gameFlow == GF_END_STEP2)
        {
            mt.functionBackPaint();
            
            // Box is centred without subtracting the arrow height, since no arrow row sits above
            // the panel here; e.g. height 320, panel 60 and box 100 give y = 80.
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // メニューを開き点滅
            mt.frameSpr[2].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 4);
            // frameSpr[2] is drawn at offset (10, 4), near the panel's top-left corner.
            mt.frameSpr[2].paint(g);
            // 選択点滅
            mt.frameSpr[2].nextFrame(frameMoveDelay);
            
            teachTime++;
        }
        else if (gameFlow == GF_END_STEP3)
        {
            // Same layout as GF_END_STEP2, now with teach13.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // メニューを開き点滅
            mt.frameSpr[2].setPosition(mt.function_backSpr.getX() + 10, mt.function_backSpr.getY() + 4);
            mt.frameSpr[2].paint(g);
            // 選択点滅
            mt.frameSpr[2].nextFrame(frameMoveDelay);
            
            teachTime++;
        }
        else if (gameFlow == GF_END_STEP4)
        {
            // e.g. bar y 300, panel height 60: moving up from 273 goes 265, 257, 249, 241 and then
            // snaps to 240. Moving down from 240 goes 248, 256, 264, 272 and then snaps to 273.
            // Each snap also re-centres x.
            if (menuMove)
            {
                // 上に移動
                if (mt.function_backSpr.getY() > menuBarSpr.getY() - mt.function_backSpr.getHeight() + 8)
                {
                    // Moves 8 px per frame while the panel is still more than 8 px below its
                    // raised spot.
                    mt.function_backSpr.move(0, -8);
                }
                else
                {
                    // The last step snaps exactly to the bar, so the 8 px stride never overshoots.
                    mt.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.function_backSpr.getWidth()) / 2, menuBarSpr.getY() - mt.function_backSpr.getHeight());
                }
            }
            else if (!menuMove)
            {
                // 下に移動
                if (mt.function_backSpr.getY() < (menuBarSpr.getY() - 27 - 8))
                {
                    // Moves 8 px per frame while the panel is still more than 8 px above its
                    // lowered spot.
                    mt.function_backSpr.move(0, 8);
                }
                else
                {
                    // Snaps to 27 px above the bar, the same spot set on entering this step.
                    mt.function_backSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.function_backSpr.getWidth()) / 2, menuBarSpr.getY() - 27);
                }
            }
            // The panel is drawn before the menu bar, so the bar covers whatever part of the panel
            // slides behind it.
            mt.functionBackPaint();
            menuBarSpr.paint(g);
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // Call情報を知らせる
            mt.arrowSpr.setPosition(menuBarSpr.getX() + menuBarSpr.getWidth() - mt.arrowSpr.getWidth(), menuBarSpr.getY() - mt.arrowSpr.getHeight());
            // Arrow is right-aligned on top of the menu bar, over its right end.
            mt.arrowSpr.paint(g);
            // 矢印点滅
            mt.arrowSpr.nextFrame(frameMoveDelay);
            // The lock applies here as well, so toggling the slide never consumes the fire-key
            // lock.
            teachTime++;
        }
        else if (gameFlow == GF_END_STEP5)
        {
            // Final message step; it draws teach15 until the closing effect finishes.
            mt.functionBackPaint();
            
            mt.messageBackSpr.setPosition((KeyCodePerformer.DEFAULT_WIDTH - mt.messageBackSpr.getWidth()) / 2, (KeyCodePerformer.DEFAULT_HEIGHT - mt.function_backSpr.getHeight() - mt.messageBackSpr.getHeight()) / 2);
            mt.messageBackSpr.paint(g);
            
            // 確認ボタン
            mt.buttonSpr[2].setFrame(1);
            mt.buttonSpr[2].setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.buttonSpr[2].getWidth()) / 2, mt.messageBackSpr.getY() + mt.messageBackSpr.getHeight() - mt.buttonSpr[2].getHeight() - 10);
            mt.buttonSpr[2].paint(g);
            
            // メッセージ
            mt.messageSpr.setPosition(mt.messageBackSpr.getX() + (mt.messageBackSpr.getWidth() - mt.messageSpr.getWidth()) / 2, mt.messageBackSpr.getY() + (mt.buttonSpr[2].getY() - mt.messageBackSpr.getY() - mt.messageSpr.getHeight()) / 2);
            mt.messageSpr.paint(g);
            
            // teachTime keeps counting during the close, but once isClose is set, further presses
            // change nothing.
            teachTime++;
            // 終了処理
            if (mt.isClose)
            {
                // Called after the message is drawn on every frame while closing; a true result
                // hands control back through mt.gameFlow and stops this loop.
                if (mt.cf.closePaint(g))
                {
                    mt.gameFlow = mt.GF_EXIT;
                    // run checks this only after the frame is flushed and its remaining sleep
                    // ends, then leaves the loop.
                    sleeping = true;
                    // GCシステムに報告
                    System.gc();
                }
            }
        }
    }
}
