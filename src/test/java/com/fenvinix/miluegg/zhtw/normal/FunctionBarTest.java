/*
 * On day 1 checks that left and right move the select frame only over the three unlocked slots,
 * wrapping both ways, and that RS lowers the function bar to y 273 and raises it back to y 240
 * with the selection kept.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunctionBarTest {
	static final String BAR = "/images/game/function_back.png";

	@Test
	public void slotsWrapOverTheUnlockedOnesAndTheBarGoesDownAndUp() {
		MainActivity main = Play.toTitle();
		Play.toDay(main);
		assertTrue(Play.waitUntil(() -> selected(main, 0)));
		Play.press(main, "RIGHT");
		assertTrue(selected(main, 1));
		// day 1 has slots 0 to 2, the locked 3 to 5 are skipped
		Play.keys(main, "RIGHT", "RIGHT");
		assertTrue(selected(main, 0));
		Play.press(main, "LEFT");
		assertTrue(selected(main, 2));
		Play.press(main, "RS");
		assertTrue(Play.waitUntil(() -> Play.shows(main, BAR, 0, 273, 120, 3)));
		Play.press(main, "RS");
		assertTrue(Play.waitUntil(() -> Play.shows(main, BAR, 0, 240, 120, 3)));
		assertTrue(selected(main, 2));
	}

	/** The select frame's yellow edge on slot s of the raised bar. */
	static boolean selected(MainActivity main, int s) {
		// Slots are 29 apart from x 13, so slot 2's picture is placed at x 71; pixel (1, 15) of it
		// is drawn at y 283.
		return Play.shows(main, "/images/game/select" + s + ".png", 13 + 29 * s, 268, 1, 15);
	}
}
