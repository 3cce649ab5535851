/*
 * Fails a new game's first day twice from the goal panel. The first time FIRE on the question's
 * first button restarts it through flow 5 to the lesson offer (flow 8); the second time RIGHT and
 * FIRE return to the title (flow 3).
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayFailTest {
	/** Fails the day from its goal panel; any key shows the FAIL banner, the next one the Again/Exit question. */
	static void failToQuestion(MainActivity main) {
		Play.failDay(main);
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/count1.png", 50, 80, 130, 40)));
		Play.press(main, "FIRE");
		assertTrue(Play.pressUntil(main, "FIRE", () -> Play.shows(main, "/images/store/button0.png", -10, 135, 70, 10)));
	}

	@Test
	public void aFailedFirstDaySavesNothingAndOffersAgainOrExit() {
		MainActivity main = Play.toTitle();
		// FIRE opens the new-game question, RIGHT moves to Yes and FIRE confirms it.
		Play.keys(main, "FIRE", "RIGHT", "FIRE");
		Play.skipLesson(main);
		failToQuestion(main);
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 5));
		// Layout of Play.save: level byte 0, the int money 0, six upgrade bytes 0 and the hint
		// flag 1.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1}, Play.record("RMS"));
		assertTrue(Play.waitUntil(() -> MainControl.flow == 8));
		Play.skipLesson(main);
		failToQuestion(main);
		// RIGHT moves the cursor to button1, drawn at x 70.
		Play.press(main, "RIGHT");
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/store/button1.png", 70, 135, 70, 10)));
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 3));
	}
}
