/*
 * Runs Lesson2Test's lesson check on a save at level 6.
 */
package com.fenvinix.miluegg.zhtw.normal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lesson4Test {
	@Test
	public void theMassageLessonAtLevel6ShowsTheBonusOnTheGoalPanel() throws Exception {
		Lesson2Test.lessonGivesTheBonus(6);
	}
}
