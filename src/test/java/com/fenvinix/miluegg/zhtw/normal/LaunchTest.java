/*
 * Launches as the launcher does and checks that the keypad views with ids 0 to 5 and 7 and the
 * banner are shown; screen pixel (105, 255) is layout point (70, 170) at Play's 1.5 scale.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
	@Test
	public void launcherReachesTheGameWithItsKeypadAndBanner() {
		MainActivity main = Play.launch();
		for (int id : new int[] {0, 1, 2, 3, 4, 5, 7}) {
			assertTrue(main.findViewById(id).isShown());
		}
		assertTrue(MainActivity.adView.isShown());
		// the game's thread draws the sound question, ON chosen
		assertTrue(Play.waitUntil(() -> Play.screen(main).getPixel(105, 255) == 0xff40d040));
	}
}
