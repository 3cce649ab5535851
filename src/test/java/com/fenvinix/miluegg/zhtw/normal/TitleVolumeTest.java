/*
 * From the title, RIGHT, RIGHT and FIRE open the volume setting, and two LEFTs take the music from
 * full to 0.6 at once. FIRE then saves 60 in the fourth byte of sh_RMS and returns to flow 3.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleVolumeTest {
	@Test
	public void volumeFromTheTitleIsHeardAtOnceAndSaved() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "RIGHT", "RIGHT", "FIRE", "LEFT", "LEFT");
		assertEquals(0.6f, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0.001);
		Play.press(main, "FIRE");
		assertArrayEquals(new byte[] {0, 0, 0, 60, 1}, Play.record("sh_RMS"));
		assertEquals(3, MainControl.flow);
	}
}
