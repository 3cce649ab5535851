/*
 * From day 1's pause menu opens the volume screen, lowers the volume one step and saves it,
 * checking the game player and the sh_RMS record.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvinix.title.KeyCodePerformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseVolumeTest {
	@Test
	public void volumeFromThePauseMenuChangesTheGameMusicAndIsSaved() {
		MainActivity main = Play.toTitle();
		Play.toDay(main);
		Play.keys(main, "LS", "DOWN", "DOWN", "DOWN", "FIRE", "LEFT");
		// The shared player now holds the game music, R.raw.game, and follows the change at once.
		assertEquals(R.raw.game, shadowOf(KeyCodePerformer.mp.getPlayer()).getSourceResId());
		// One LEFT takes 100 to 80, which the player gets as 0.8.
		assertEquals(0.8f, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0.001);
		Play.press(main, "FIRE");
		// 0, 0, 0, 80 is the big-endian int 80, then 1 for musicEnable true, as
		// VolumeSet.saveVolume writes them.
		assertArrayEquals(new byte[] {0, 0, 0, 80, 1}, Play.record("sh_RMS"));
		// back in the pause menu
		assertTrue(Play.shows(main, "/images/store/menuback.png", 20, 85, 10, 10));
	}
}
