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
	@Test
	public void musicPausesInTheBackgroundAndResumesOnReturn() {
		Play.toTitle();
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
		Play.game.pause();
		assertFalse(KeyCodePerformer.mp.getPlayer().isPlaying());
		assertTrue(KeyCodePerformer.isPause);
		Play.game.resume();
		assertTrue(KeyCodePerformer.mp.getPlayer().isPlaying());
		assertFalse(KeyCodePerformer.isPause);
	}
}
