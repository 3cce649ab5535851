/*
 * Plays a scale sequence at grid cell (X, Y). While it is active, draw shows the smoke sprite
 * until its last frame, then shows the waiter and MainTeach's hard_smokeSpr. In that second phase
 * it raises mt.showerScaleValue by 10 every 33 draws, up to 60. Once the value is capped, the
 * sequence ends when the waiter reaches its last frame. All frame stepping and counting stops
 * while mt.moveOn is true. It is started with setIsOnScale(true) and needs draw once per frame.
 */
package com.fenvinix.game.teach;

import com.fenvinix.title.KeyCodePerformer;

import javax.microedition.lcdui.Graphics;

import kiwi.database.newsprite.NewSprite;

public class ScaleControl {

    /**
     * Held here but never read by this class.
     */
    KeyCodePerformer kcp;
    long frameMoveDelay = 33;
    private boolean isOnScale;

    private NewSprite waiterSpr;
    private NewSprite smokeSpr;

    private short X;
    private short Y;
    private int drawNum;

    private int paintTime;

    MainTeach mt;

    public ScaleControl(KeyCodePerformer kcp, MainTeach mt, NewSprite waiterSpr, NewSprite smokeSpr, short X, short Y, int drawNum) {
        this.kcp = kcp;
        this.mt = mt;
        this.waiterSpr = waiterSpr;
        this.smokeSpr = smokeSpr;
        this.X = X;
        this.Y = Y;
        this.drawNum = drawNum;
    }

    public void draw(Graphics g) {
        if (isOnScale) {
            //煙霧播完後顯示服務生
            if (smokeSpr.getFrame() == smokeSpr.getFrameCount() - 1) {
                // hard_smokeSpr is anchored to the background sprite, not to the grid cell, so it
                // stays put when X and Y differ.
                mt.hard_smokeSpr.setPosition(mt.backgroundSpr.getX() + 65, mt.backgroundSpr.getY() + 34);
                mt.hard_smokeSpr.paint(g);

                //服務生站立閃爍
                waiterSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21 + waiterSpr.getWidth() / 2 - 5, mt.mapY + (X + Y) * 10 - waiterSpr.getHeight() / 2 - 5);
                waiterSpr.paint(g);



                if (!mt.moveOn) {
                    waiterSpr.nextFrame(frameMoveDelay);
                    mt.hard_smokeSpr.nextFrame(frameMoveDelay);

                    // paintTime counts only draws in the waiter phase that happen while mt.moveOn
                    // is false.
                    paintTime++;

                    //每 33 次繪製增加刻度值
                    if (paintTime % 33 == 0) {
                        mt.showerScaleValue += 10;
                    }

                    //刻度值達上限
                    if (mt.showerScaleValue >= 60) {
                        // Clamps any overshoot, for example from a value already near the cap,
                        // back to exactly 60.
                        mt.showerScaleValue = 60;
                        //在最後兩動作時停止煙霧
                        if (waiterSpr.getFrame() == waiterSpr.getFrameCount() - 2) {
                            // Runs again on every draw while the waiter stays on its second-last
                            // frame, so the smoke is held at frame 0 for that time.
                            mt.hard_smokeSpr.setFrame(0);
                        }
                        //在最後動作時停止所有
                        if (waiterSpr.getFrame() == waiterSpr.getFrameCount() - 1) {
                            setIsOnScale(false);
                        }

                    }


                }


            } else {
                // The smoke uses the unshifted cell position.
                smokeSpr.setPosition(mt.mapX - (Y + 1) * 21 + X * 21, mt.mapY + (X + Y) * 10);
                smokeSpr.paint(g);
                if (!mt.moveOn) {
                    smokeSpr.nextFrame(40L);
                }
            }
        }
    }

    public int getDrawNum() {
        return drawNum;
    }

    public boolean getIsOnScale() {
        return isOnScale;
    }

    /**
     * Rewinds both sprites and the counter on every call, whether starting or stopping, so each
     * new run begins with the smoke phase.
     */
    public void setIsOnScale(boolean scale) {
        isOnScale = scale;
        smokeSpr.setFrame(0);
        waiterSpr.setFrame(0);
        paintTime = 0;
        System.gc();
    }
}
