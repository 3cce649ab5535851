/*
 * Starts a new game and at the lesson offer (flow 8) moves to No with RIGHT, so FIRE starts the
 * first day (flow 6) with MainControl.bonusOn false.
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
public class LessonOfferTest {
	@Test
	public void skippingTheLessonStartsTheFirstDayWithoutBonus() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "FIRE", "RIGHT", "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 8));
		Play.press(main, "RIGHT");
		assertTrue(Play.pressUntil(main, "FIRE", () -> MainControl.flow == 6));
		assertFalse(MainControl.bonusOn);
	}
}
