/*
 * Plays a service sequence at grid cell (X, Y). It shows smoke until its last frame, then shows
 * the waiter, calling nextFrameToEnd on it. On the first counted draw of the waiter phase it flags
 * every waiting chair in mt.addWaitChairSetV as having a paper. After 66 counted draws the
 * sequence turns itself off. Counting pauses while mt.moveOn is true.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class ServiceControl {

    KeyCodePerformer kcp;
    long frameMoveDelay = 33;
    private boolean isOnService;

    private NewSprite waiterSpr;
    private NewSprite smokeSpr;

    private short X;
    private short Y;
    private int drawNum;

    private int paintTime;

    MainTeach mt;

    public ServiceControl(KeyCodePerformer kcp, MainTeach mt, NewSprite waiterSpr, NewSprite smokeSpr, short X, short Y, int drawNum) {
        this.kcp = kcp;
        this.mt = mt;
        this.waiterSpr = waiterSpr;
        this.smokeSpr = smokeSpr;
        this.X = X;
        this.Y = Y;
        this.drawNum = drawNum;
    }

    public void draw(Graphics g) {
        if (isOnService) {
            //煙霧播完後顯示服務生
            if (smokeSpr.getFrame() == smokeSpr.getFrameCount() - 1) {
                //服務生站立閃爍
                waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + waiterSpr.getWidth() / 2 - 5, mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 2 - 5);
                waiterSpr.paint(g);



                if (!mt.moveOn) {
                    waiterSpr.nextFrameToEnd(frameMoveDelay);
                }



                if (!mt.moveOn) {
                    // Incremented only after the smoke phase ends and while mt.moveOn is false, so
                    // paintTime==1 occurs exactly once per run.
                    paintTime++;


                    //第一次繪製時讓所有等候椅拿到報紙
                    if (paintTime == 1) {
                        for (int i = 0; i < mt.addWaitChairSetV.size(); i++) {
                            // Every element of the vector must be a WaitChairSeat, or this cast
                            // throws.
                            WaitChairSeat wcs = (WaitChairSeat) mt.addWaitChairSetV.elementAt(i);
                            if (!wcs.getIsOnPaper()) {
                                wcs.setIsOnPaper(true);
                            }
                        }
                    }




                    // With mt.moveOn staying false, the waiter phase lasts 66 draws.
                    // setIsOnService(false) then resets paintTime to 0.
                    if (paintTime >= 66) {
                        setIsOnService(false);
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

    public boolean getIsOnService() {
        return isOnService;
    }

    /**
     * Rewinds both sprites and paintTime, so the paper hand-out fires again on the next run.
     */
    public void setIsOnService(boolean onService) {
        isOnService = onService;
        smokeSpr.setFrame(0);
        waiterSpr.setFrame(0);
        paintTime = 0;
        System.gc();
    }

    /**
     * Reads 0 when idle or during the smoke phase, and 1 to 65 during the waiter phase.
     */
    public int getPaintTime() {
        return paintTime;
    }

    public int getDrawNum() {
        return drawNum;
    }
}
