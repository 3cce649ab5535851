/*
 * Selects the title entry four RIGHTs from the start and checks that a VIEW intent for a Play
 * Store search is started while MainControl.flow stays at 3.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvinix.title.MainControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreGamesTest {
	@Test
	public void moreGamesOpensTheStoreSearchAndTheTitleGoesOn() {
		MainActivity main = Play.toTitle();
		Play.keys(main, "RIGHT", "RIGHT", "RIGHT", "RIGHT", "FIRE");
		// Robolectric records the started intent instead of opening anything, and this takes it.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().startsWith("https://play.google.com/store/search?q="));
		assertEquals(3, MainControl.flow);
	}
}
