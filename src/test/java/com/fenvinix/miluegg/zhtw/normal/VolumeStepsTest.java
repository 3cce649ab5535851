/*
 * Checks the volume setting's limits: RIGHT at full stays at 1, and six LEFTs stop at 0. One RIGHT
 * then gives 0.2, which is saved as 20 in sh_RMS and read back by getVolume.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenvinix.title.KeyCodePerformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VolumeStepsTest {
	@Test
	public void volumeStaysWithinNoneToFullInStepsOfTwenty() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "RIGHT", "RIGHT", "FIRE", "RIGHT");
		assertEquals(1f, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0.001);
		// Five steps of 0.2 reach 0 from 1; the sixth must not go below.
		Play.keys(main, "LEFT", "LEFT", "LEFT", "LEFT", "LEFT", "LEFT");
		assertEquals(0f, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0.001);
		Play.keys(main, "RIGHT", "FIRE");
		assertArrayEquals(new byte[] {0, 0, 0, 20, 1}, Play.record("sh_RMS"));
		assertEquals(0.2f, KeyCodePerformer.getVolume(), 0.001);
	}
}
