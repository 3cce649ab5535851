/*
 * Draws a black striped screen transition of gapLength+1 horizontal bands spaced height/gapLength
 * apart, whose thickness conter shrinks on each openPaint call and grows on each closePaint call.
 * setOpenOrClose picks the starting thickness and must come before each new run; a gapLength of 0
 * makes the constructor throw on the division.
 */
package com.fenvinix.game;

import javax.microedition.lcdui.Graphics;

public class ChangFrame {
    private int conter;
    private int width,height,gapLength;
    public void setOpenOrClose(boolean isOpen){
    	// false = close, true = open
    	if(isOpen==true)
    		conter = height/gapLength;
    	else
    		conter = -5;
    }
    public ChangFrame(int w, int h, int gapL) {
        width = w;
        height = h;
        gapLength = gapL;
        setOpenOrClose(true);
    }

    public boolean openPaint(Graphics g) {
        if (conter >= -1) {
            int XLength = width;
            int YLength = height / gapLength;
            g.setColor(0, 0, 0);
            for (int i = 0; i <= gapLength; i++) {
                g.fillRect(0, YLength * i, XLength, conter, g.getCanvas());
            }
            conter--;
            return false;
        }
        return true;
    }

    /**
     * Call setOpenOrClose(false) first so bands grow from -5; with height/gapLength of 20 it
     * returns true on the 30th call, when conter reaches 25.
     */
    public boolean closePaint(Graphics g) {
        g.setColor(0, 0, 0);
        int XLength = width;
        int YLength = height / gapLength;
        for (int i = 0; i <= gapLength; i++) {
            g.fillRect(0, YLength * i, XLength, conter, g.getCanvas());
        }
        conter++;
        return conter >= YLength + 5;
    }
}
