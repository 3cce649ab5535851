/*
 * On day 1 opens the pause menu with LS, shows the help picture, switches the hint bar off and
 * resumes, then quits to the title (flow 3); run_bar.png's pixel (5, 10) at (40, 220) tells
 * whether the hint bar is drawn.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseMenuTest {
	static final String HINT = "/images/game/run_bar.png";

	@Test
	public void pauseMenuHelpHintSwitchResumeAndQuit() {
		MainActivity main = Play.toTitle();
		Play.toDay(main);
		assertTrue(Play.waitUntil(() -> Play.shows(main, HINT, 40, 220, 5, 10)));
		Play.keys(main, "LS", "DOWN", "FIRE");
		assertTrue(Play.shows(main, "/images/game/how.png", 30, 95, 90, 100));
		Play.keys(main, "FIRE", "DOWN", "FIRE", "DOWN", "FIRE", "UP", "UP", "FIRE");
		// resumed with the hint bar switched off
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/function_back.png", 0, 240, 120, 3)));
		// Checked once the bar is back at y 240, so the hint is judged on the resumed screen.
		assertFalse(Play.shows(main, HINT, 40, 220, 5, 10));
		Play.keys(main, "LS", "UP", "FIRE", "LEFT", "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 3));
	}
}
