package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import java.util.Arrays;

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
		Play.reachGoal(main);
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/count0.png", 50, 80, 130, 40)));
		Play.press(main, "FIRE");
		// day 2 (level 1), money 0 + 3500 goal + 1000, no upgrades, hint bar on
		byte[] saved = {1, 0, 0, 17, -108, 0, 0, 0, 0, 0, 0, 1};
		Play.waitUntil(() -> Arrays.equals(saved, Play.record("RMS")));
		assertArrayEquals(saved, Play.record("RMS"));
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 10));
	}
}
