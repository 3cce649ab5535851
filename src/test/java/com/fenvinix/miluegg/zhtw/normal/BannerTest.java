/*
 * Clicks the banner box's second child and checks that both children go and come back, with the ad
 * view first, no sooner than 9.5 s later.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerTest {
	@Test
	public void closeButtonHidesTheBannerForTenSeconds() {
		Play.launch();
		FrameLayout box = (FrameLayout) MainActivity.adView.getParent();
		box.getChildAt(1).performClick();
		assertEquals(0, box.getChildCount());
		long hidden = System.currentTimeMillis();
		assertTrue(Play.waitUntil(() -> box.getChildCount() == 2));
		// The bound is half a second under the ten seconds in the test's name.
		assertTrue(System.currentTimeMillis() - hidden >= 9500);
		assertEquals(MainActivity.adView, box.getChildAt(0));
	}
}
