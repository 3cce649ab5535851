package com.fenvinix.game.teach;

/**
 * Holds one steam seat's sit coordinates, its draw number, and a flag for whether it is in use. It
 * also holds waitChairNum, which is -1 until setWaitChairNum assigns a value. Nothing here checks
 * that index.
 */
public class SteamSeat {

    private int sitX;
    private int sitY;
    private boolean isOnSpa;
    /**
     * -1 stands for no waiting chair assigned.
     */
    private int waitChairNum = -1;
    private int drawNum;

    public SteamSeat(int sitX, int sitY, int drawNum) {
        this.sitX = sitX;
        this.sitY = sitY;
        this.drawNum = drawNum;
    }

    public boolean getIsOnSpa() {
        return isOnSpa;
    }

    public void setIsOnSpa(boolean setIsOnSpa) {
        isOnSpa = setIsOnSpa;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public int getSitX() {
        return sitX;
    }

    public int getSitY() {
        return sitY;
    }

    public int getWaitChairNum() {
        return waitChairNum;
    }

    public void setWaitChairNum(int num) {
        waitChairNum = num;
    }
}
