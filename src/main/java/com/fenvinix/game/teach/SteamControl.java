package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

/**
 * Runs a two-stage steam sequence at grid cell (X, Y). In the waiter stage, smoke plays to its
 * last frame, then the waiter is shown. After 30 counted draws the class moves to the steam stage.
 * In the steam stage, mt.steam_smokeSpr is painted at a fixed background offset and the waiter is
 * held on its last frame. After 99 counted draws everything stops. Counting pauses whenever
 * mt.moveOn is true.
 */
public class SteamControl {

    /**
     * Stored but never read by this class.
     */
    KeyCodePerformer kcp;
    long frameMoveDelay = 33;
    private boolean isOnWaiterMove;
    private boolean isOnSteam;

    private NewSprite waiterSpr;
    private NewSprite smokeSpr;

    private short X;
    private short Y;
    private int drawNum;
    private int paintTime;

    MainTeach mt;

    public SteamControl(KeyCodePerformer kcp, MainTeach mt, NewSprite waiterSpr, NewSprite smokeSpr, short X, short Y, int drawNum) {
        this.kcp = kcp;
        this.mt = mt;
        this.waiterSpr = waiterSpr;
        this.smokeSpr = smokeSpr;
        this.X = X;
        this.Y = Y;
        this.drawNum = drawNum;
    }

    public void draw(Graphics g) {
        if (isOnWaiterMove) {
            //煙霧播完後顯示服務生
            if (smokeSpr.getFrame() == smokeSpr.getFrameCount() - 1) {
                //服務生站立閃爍
                waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + 5, mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 3);
                waiterSpr.paint(g);
                
                if(!mt.moveOn){
                waiterSpr.nextFrameToEnd(frameMoveDelay);
                    }

                //服務生走完後進入蒸氣狀態
                if (!mt.moveOn) {

                    paintTime++;
                    if (paintTime >= 30) {
                        // setIsOnWaiterMove resets paintTime to 0 before isOnSteam is set. The
                        // steam block below then runs in this same draw, so its count starts at 1
                        // right away.
                        setIsOnWaiterMove(false);
                        isOnSteam = true;
                    }

                }


            } else {
                smokeSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21, mt.mapY + (X + Y) * 10);
                smokeSpr.paint(g);
                if (!mt.moveOn) {
                    smokeSpr.nextFrame(40L);
                }
            }
        }

        // This runs independently of isOnWaiterMove, since isOnSteam is a separate flag that
        // setIsOnWaiterMove does not clear.
        if (isOnSteam) {
            mt.steam_smokeSpr.setPosition(mt.backgroundSpr.getX() + 174, mt.backgroundSpr.getY() + 41);
            // The check runs before the increment, so steam is painted on the draws where
            // paintTime is 0 through 65. That is 66 draws, after which only the waiter shows for
            // the remaining 33.
            if (paintTime < 66) {
                mt.steam_smokeSpr.paint(g);
            }

            if (!mt.moveOn) {
                mt.steam_smokeSpr.nextFrame(frameMoveDelay);
            }

            // Forcing the last frame on every draw keeps the waiter still during the steam stage.
            waiterSpr.setFrame(waiterSpr.getFrameCount() - 1);
            waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + 5, mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 3);
            waiterSpr.paint(g);



            if (!mt.moveOn) {
                paintTime++;
                // 33 * 3 = 99 counted draws end the steam stage.
                if (paintTime >= 33 * 3) {
                    isOnSteam = false;
                    paintTime = 0;
                    mt.steam_smokeSpr.setFrame(0);
                    // Called with false while isOnWaiterMove is already false, so its effect here
                    // is to rewind both sprites and the counter.
                    setIsOnWaiterMove(false);
                }
            }
        }



    }

    public boolean getIsOnWaiterMove() {
        return isOnWaiterMove;
    }

    public boolean getIsOnSteam() {
        return isOnSteam;
    }

    /**
     * Does not touch isOnSteam, so a steam stage already in progress keeps running after this
     * call.
     */
    public void setIsOnWaiterMove(boolean onWaiterMove) {
        isOnWaiterMove = onWaiterMove;
        smokeSpr.setFrame(0);
        waiterSpr.setFrame(0);
        paintTime = 0;
        System.gc();
    }

    public int getDrawNum() {
        return drawNum;
    }
}
