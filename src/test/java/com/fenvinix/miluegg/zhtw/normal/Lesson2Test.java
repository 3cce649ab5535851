package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lesson2Test {
	@Test
	public void theShowLessonAtLevel2ShowsTheBonusOnTheGoalPanel() throws Exception {
		lessonGivesTheBonus(2);
	}

	/** Continues a save at the level, takes its lesson, and finds the bonus on the next goal panel. */
	static void lessonGivesTheBonus(int level) throws Exception {
		Play.save(level, 1000, new int[6], true);
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 9));
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 7));
		assertTrue(MainControl.bonusOn);
		// The bonus line sits centred under goal.png on the 200x150 goal panel, at (45, 155).
		assertTrue(Play.waitUntil(() -> Play.shows(main, "/images/game/teachmoney.png", 45, 155, 5, 5)));
	}
}
