package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContinueTest {
	@Test
	public void continueResumesTheSavedDayWithItsUpgrades() throws Exception {
		Play.save(4, 20000, new int[] {1, 2, 0, 0, 0, 0}, true);
		MainActivity main = Play.toTitle();
		// the cursor starts on Continue
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 5));
		assertTrue(Play.waitUntil(() -> MainControl.flow == 7));
		Play.openDay(main);
		// day 5 opens slots 0 to 4: the cursor wraps after 4, and the badges are the saved levels
		Play.keys(main, "LEFT");
		assertTrue(FunctionBarTest.selected(main, 4));
		for (int i = 0; i < 6; i++) {
			int lv = new int[] {1, 2, 0, 0, 0, 0}[i];
			assertTrue(Play.shows(main, "/images/game/LV" + lv + ".png", 16 + 29 * i, 292, 1, 4));
		}
	}
}
