/*
 * Starts a new game, skips the lesson and passes day 1, then checks the saved record and that FIRE
 * leads on to flow 10.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayPassTest {
	@Test
	public void aPassedDaySavesTheNextDayAndTheMoneyThenOpensTheStore() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "FIRE", "RIGHT", "FIRE");
		Play.skipLesson(main);
		// day 2 (level 1), money 0 + 3500 goal + 1000, no upgrades, hint bar on
		Play.passDay(main, new byte[] {1, 0, 0, 17, -108, 0, 0, 0, 0, 0, 0, 1});
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 10));
	}
}
