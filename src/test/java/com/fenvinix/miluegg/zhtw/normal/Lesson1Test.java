/*
 * Starts a new game, waits for the lesson offer (flow 8), presses FIRE until the first day begins
 * (flow 6) and checks that MainControl.bonusOn is set.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lesson1Test {
	@Test
	public void takingTheFirstLessonStartsTheFirstDayWithTheBonus() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "FIRE", "RIGHT", "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 8));
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 6));
		assertTrue(MainControl.bonusOn);
	}
}
