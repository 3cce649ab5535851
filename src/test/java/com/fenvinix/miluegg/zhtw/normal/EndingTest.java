/*
 * Continues a save at level 9 with 125500 money and every upgrade at 1, passes the day, and checks
 * the ending picture, then king1.png, then that FIRE returns to the title.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EndingTest {
	@Test
	public void passingDayTenShowsTheEndingAndTheRankByTotalMoney() throws Exception {
		Play.save(9, 125500, new int[] {1, 1, 1, 1, 1, 1}, true);
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		// still day 10; 125500 + 28500 goal + 1000 = 155000, the least for the middle rank
		Play.passDay(main, new byte[] {9, 0, 2, 93, 120, 1, 1, 1, 1, 1, 1, 1});
		assertTrue(Play.pressUntil(main, "FIRE", () -> Play.shows(main, "/images/game/end.png", 0, 0, 10, 100)));
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/king1.png", 30, 80, 10, 10)));
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 3));
	}
}
