/*
 * FIRE on the title shows the message bar, a second FIRE backs out with flow still 3, and FIRE,
 * RIGHT, FIRE answers Yes, passing flow 4 on the way to the lesson offer (flow 8).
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
public class NewGameTest {
	static final String BAR = "/images/title/message_bar.png";

	@Test
	public void newGameAsksFirstNoBacksOutYesLeadsOn() {
		MainActivity main = Play.toTitle();
		Play.press(main, "FIRE");
		assertTrue(Play.shows(main, BAR, 75, 215, 2, 25));
		Play.press(main, "FIRE");
		assertFalse(Play.shows(main, BAR, 75, 215, 2, 25));
		assertTrue(MainControl.flow == 3);
		Play.keys(main, "FIRE", "RIGHT", "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 4));
		assertTrue(Play.waitUntil(() -> MainControl.flow == 8));
	}
}
