/*
 * Declares a single no-argument paint callback for implementers to supply.
 */
package com.fenvinix.game.teach;

/**
 * 控制畫裁狀態
 */
public interface PaintInterface {

	public void paint();

}
