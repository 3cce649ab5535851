/*
 * Launches the app without a save and takes the right-hand answer of the first screen. It then
 * checks that this sound choice is stored in sh_RMS as five zero bytes, and that the title music,
 * once flow reaches 3, plays at volume 0.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvinix.title.KeyCodePerformer;
import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundChoiceTest {
	@Test
	public void soundOffIsKeptThenTheLogoLeadsToTheTitle() {
		MainActivity main = Play.launch();
		Play.keys(main, "RIGHT", "FIRE");
		assertTrue(Play.waitUntil(() -> MainControl.flow == 1));
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0}, Play.record("sh_RMS"));
		assertTrue(Play.waitUntil(() -> MainControl.flow == 3 && KeyCodePerformer.mp != null));
		assertEquals(0f, shadowOf(KeyCodePerformer.mp.getPlayer()).getLeftVolume(), 0);
		assertEquals(R.raw.title, shadowOf(KeyCodePerformer.mp.getPlayer()).getSourceResId());
	}
}
