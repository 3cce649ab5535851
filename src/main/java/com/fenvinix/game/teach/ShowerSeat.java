/*
 * Holds one shower seat's sit coordinates, its draw number, and a flag for whether it is occupied.
 * The flag starts false, and there are no checks on any value.
 */
package com.fenvinix.game.teach;

public class ShowerSeat {

    private int sitX;
    private int sitY;
    private boolean isOnShower;
    private int drawNum;

    public ShowerSeat(int sitX, int sitY, int drawNum) {
        this.sitX = sitX;
        this.sitY = sitY;
        this.drawNum = drawNum;
    }

    public int getSitX() {
        return sitX;
    }

    public int getSitY() {
        return sitY;
    }

    public boolean getIsOnShower() {
        return isOnShower;
    }

    public int getDrawNum() {
        return drawNum;
    }

    public void setIsOnShower(boolean setIsOnShower) {
        isOnShower = setIsOnShower;
    }
}
