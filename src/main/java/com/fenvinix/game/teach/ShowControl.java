/*
 * Plays a show sequence at grid cell (X, Y). It shows smoke until its last frame, then the waiter,
 * stepping the waiter with nextFrame. After 165 counted draws it switches off through
 * setIsOnShow(false). Counting and frame stepping pause while mt.moveOn is true.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class ShowControl {

    KeyCodePerformer kcp;
    long frameMoveDelay = 33;
    private boolean isOnShow;

    private NewSprite waiterSpr;
    private NewSprite smokeSpr;

    private short X;
    private short Y;
    private int drawNum;

    private int paintTime;

    MainTeach mt;

    public ShowControl(KeyCodePerformer kcp, MainTeach mt, NewSprite waiterSpr, NewSprite smokeSpr, short X, short Y, int drawNum) {
        this.kcp = kcp;
        this.mt = mt;
        this.waiterSpr = waiterSpr;
        this.smokeSpr = smokeSpr;
        this.X = X;
        this.Y = Y;
        this.drawNum = drawNum;
    }

    public void draw(Graphics g) {
        if (isOnShow) {
            //煙霧播完後顯示服務生
            if (smokeSpr.getFrame() == smokeSpr.getFrameCount() - 1) {
                //服務生站立閃爍
                waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + 5, mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 2 - 5);
                waiterSpr.paint(g);



                if (!mt.moveOn) {
                    waiterSpr.nextFrame(frameMoveDelay);

                    paintTime++;

                    // 165 counted draws, which is 5 × 33, after the smoke has finished.
                    if (paintTime >= 165) {
                        setIsOnShow(false);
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
    }

    public boolean getIsOnShow() {
        return isOnShow;
    }

    /**
     * Rewinds both sprites and paintTime on start and on stop alike.
     */
    public void setIsOnShow(boolean onShow) {
        isOnShow = onShow;
        smokeSpr.setFrame(0);
        waiterSpr.setFrame(0);
        paintTime = 0;
        System.gc();
    }

    public int getDrawNum() {
        return drawNum;
    }
}
