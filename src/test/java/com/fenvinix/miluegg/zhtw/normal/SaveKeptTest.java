package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveKeptTest {
	@Test
	public void aSaveLeftByAnEarlierRunIsContinuedAtItsDayWithItsMoneyUpgradesAndBar() throws Exception {
		// what a pass of day 4 leaves in the app's files: level 4, 23456, upgrades, hint bar off
		Play.save(4, 23456, new int[] {2, 1, 2, 1, 0, 0}, false);
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 5));
		assertTrue(Play.waitUntil(() -> MainControl.flow == 7));
		// day 5's goal money 13500 + 1000 is added to the saved 23456: 37956
		Play.passDay(main, new byte[] {5, 0, 0, -108, 68, 2, 1, 2, 1, 0, 0, 0});
	}
}
