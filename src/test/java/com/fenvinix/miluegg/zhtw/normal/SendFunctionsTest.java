/*
 * Loads a level-6 save with no money or upgrades, goes from the title through flow 9 and 7 into a
 * day, and presses FIRE on each of six function slots. Slot 0 is checked by the full scale bar it
 * shows; slots 1 to 5 are checked by their cooldown icon darkening the bar, compared against the
 * bar's own picture.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendFunctionsTest {
	static final String BAR = "/images/game/function_back.png";

	@Test
	public void eachFunctionIsSentOnDaySeven() throws Exception {
		Play.save(6, 0, new int[6], true);
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 9));
		Play.press(main, "RIGHT");
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 7));
		Play.openDay(main);
		// hygiene fills the bar to its last column
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/scalebar.png", 36, 257, 94, 2)));
		// cleaners, service, show, steam and massage each start their cooldown icon
		for (int slot = 1; slot < 6; slot++) {
			Play.press(main, "RIGHT");
			// A final copy of the loop counter, so the lambda can capture it.
			int s = slot;
			assertTrue("slot " + s, Play.pressUntil(main, "FIRE", () -> cooling(main, s)));
		}
	}

	/** The cooldown icon darkens its slot of the raised bar. */
	static boolean cooling(MainActivity main, int slot) {
		// Slots 1 to 3 are 30 apart from x 50; slots 4 and 5 are at 138 and 166.
		int x = slot < 4 ? 20 + 30 * slot : slot == 4 ? 138 : 166;
		int bar = android.graphics.BitmapFactory.decodeStream(Play.class.getResourceAsStream(BAR)).getPixel(x, 32);
		int seen = Play.pixel(main, x, 272);
		return light(seen) < light(bar) * 3 / 4;
	}

	static int light(int c) {
		return Color.red(c) + Color.green(c) + Color.blue(c);
	}
}
