/*
 * On day 1 waits for the shop to run by itself and checks four changes on screen: the guest
 * counter, the money, the hygiene bar and trash on the floor.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuestsTest {
	static final String BAR = "/images/game/function_back.png";

	@Test
	public void guestsComePayAndLeaveTrashWhileHygieneDrops() {
		MainActivity main = Play.toTitle();
		Play.toDay(main);
		// hygiene 50 draws 76 columns of the bar
		assertTrue(Play.shows(main, "/images/game/scalebar.png", 36, 257, 75, 2));
		assertFalse(trash(main));
		// the guest count leaves 0, money gains a tens digit, hygiene drops, trash appears
		assertTrue(Play.waitUntil(() -> Play.covered(main, "/images/game/pepolenum.png", 190, 258, 0, 0, 6, 8)));
		// Something drawn over the bar's 6x8 box at (167, 6) is the new tens digit of the money.
		assertTrue(Play.waitUntil(() -> Play.covered(main, BAR, 0, 240, 167, 6, 6, 8)));
		assertTrue(Play.waitUntil(() -> !Play.shows(main, "/images/game/scalebar.png", 36, 257, 75, 2)));
		// The same wait runs twice, allowing up to two minutes for trash.
		assertTrue(Play.waitUntil(() -> trash(main)) || Play.waitUntil(() -> trash(main)));
	}

	/** Whether the trash picture's brown stands on the floor. */
	static boolean trash(MainActivity main) {
		Bitmap b = Play.screen(main);
		for (int y = 60; y < 330; y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				int c = b.getPixel(x, y);
				// Sums each channel's distance from (125, 102, 8); under 12 counts as the trash's
				// brown, across screen rows 60 to 329 of the bitmap.
				if (Math.abs((c >> 16 & 0xff) - 125) + Math.abs((c >> 8 & 0xff) - 102) + Math.abs((c & 0xff) - 8) < 12) {
					return true;
				}
			}
		}
		return false;
	}
}
