/*
 * Loads a level-1 save holding 20000, fails day 2 and answers the question with FIRE to reach the
 * store at flow 10. It then buys hygiene twice and checks that nothing else can be bought. The
 * three probes watch for the menu list, the Yes/No question and the bought mark; leaving the store
 * at flow 5 writes RMS.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {
	@Test
	public void retryingDayTwoVisitsTheStoreWhereUpgradesAreBoughtAndSavedOnLeaving() throws Exception {
		Play.save(1, 20000, new int[6], true);
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		DayFailTest.failToQuestion(main);
		// Again on day 2 leads to the store with the saved 20000; today's 100 is dropped
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 10));
		BooleanSupplier list = () -> Play.shows(main, "/images/store/menu.png", 20, 264, 3, 8);
		BooleanSupplier ask = () -> Play.shows(main, "/images/store/button0.png", -30, 185, 70, 10);
		BooleanSupplier done = () -> Play.shows(main, "/images/store/up.png", 110, 119, 6, 6);
		assertTrue(Play.pressUntil(main, "FIRE", list));
		// hygiene: asked, then No
		assertTrue(Play.pressUntil(main, "FIRE", ask));
		Play.press(main, "RIGHT");
		assertTrue(Play.pressUntil(main, "FIRE", list));
		// hygiene to level 1 (5000) and 2 (10500), the top level
		for (int i = 0; i < 2; i++) {
			assertTrue(Play.pressUntil(main, "FIRE", ask));
			assertTrue(Play.pressUntil(main, "FIRE", done));
			assertTrue(Play.waitUntil(list));
		}
		assertTrue(Play.shows(main, "/images/store/kingmax.png", 70, 192, 6, 8));
		// FIRE at the top level, then on the cleaners (5000) with 4500 left: neither asks
		Play.keys(main, "FIRE", "RIGHT");
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/store/nomoney.png", 20, 183, 74, 8)));
		Play.press(main, "FIRE");
		assertTrue(Play.pressUntil(main, "RS", ask));
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 5));
		// Byte 0 is level 1, bytes 1 to 4 hold the money as a big-endian int (17 * 256 + 148 =
		// 4500), and byte 5 is hygiene level 2.
		assertArrayEquals(new byte[] {1, 0, 0, 17, -108, 2, 0, 0, 0, 0, 0, 1}, Play.record("RMS"));
	}
}
