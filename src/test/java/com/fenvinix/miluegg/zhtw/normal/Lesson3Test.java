/*
 * Runs Lesson2Test's lesson check on a save at level 3.
 */
package com.fenvinix.miluegg.zhtw.normal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lesson3Test {
	@Test
	public void theSteamLessonAtLevel3ShowsTheBonusOnTheGoalPanel() throws Exception {
		Lesson2Test.lessonGivesTheBonus(3);
	}
}
