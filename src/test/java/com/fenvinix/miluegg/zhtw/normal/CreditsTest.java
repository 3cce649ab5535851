package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditsTest {
	@Test
	public void creditsShowOnTheSetColoursAndAKeyEndsThem() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "RIGHT", "RIGHT", "RIGHT", "FIRE");
		// the top colour of /set, and the first line scrolling up from mid screen
		assertTrue(credits(main));
		assertTrue(Play.waitUntil(() -> white(main, 200, 240)));
		assertTrue(Play.waitUntil(() -> white(main, 140, 200)));
		Play.press(main, "LEFT");
		assertTrue(Play.waitUntil(() -> !credits(main)));
		assertTrue(MainControl.flow == 3);
		// left alone, the staff lines (three rows below the links) scroll up to the top before the credits end
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> white(main, 0, 40)));
		assertTrue(Play.waitUntil(() -> !white(main, 0, 40)));
		assertTrue(Play.waitUntil(() -> white(main, 0, 40) && credits(main)));
		assertTrue(Play.waitUntil(() -> !credits(main)));
		// without /set's lines only the default link line is there
		main.kcp.linkArr = new String[] {"DEFAULT"};
		Play.press(main, "FIRE");
		assertTrue(Play.waitUntil(() -> credits(main) && white(main, 200, 240)));
	}

	/** Whether the credits' top colour shows at the left edge, where no line reaches. */
	static boolean credits(MainActivity main) {
		return Play.screen(main).getPixel(5, 3) == 0xffa24710;
	}

	/** Whether a white text pixel stands in rows from..to of the screen. */
	static boolean white(MainActivity main, int from, int to) {
		android.graphics.Bitmap b = Play.screen(main);
		for (int y = from; y < to; y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) == 0xffffffff) {
					return true;
				}
			}
		}
		return false;
	}
}
