/*
 * Checks that the title music stops while the activity is paused and plays again on resume, and
 * that keys still move the title menu afterwards.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
	static final String MENU = "/images/title/menu.png";

	@Test
	public void musicPausesInTheBackgroundAndKeysWorkAgainOnReturn() {
		MainActivity main = Play.toTitle();
		Play.press(main, "RIGHT");
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
		Play.game.pause();
		assertFalse(KeyCodePerformer.mp.getPlayer().isPlaying());
		Play.waitFor(2000);
		Play.game.resume();
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
		// the title's menu, frame 2 (Sound) of 120x24 frames at (80, 293), follows RIGHT
		Play.press(main, "RIGHT");
		// The strip's top is put at 293-48 so that frame 2, which starts 48 rows down, lands at y
		// 293; pixel (2, 50) of the picture is row 2 of that frame.
		assertTrue(Play.waitUntil(() -> Play.shows(main, MENU, 80, 293 - 48, 2, 48 + 2)));
	}
}
