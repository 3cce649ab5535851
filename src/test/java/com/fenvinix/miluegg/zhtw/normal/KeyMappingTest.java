/*
 * Sets KeyCodePerformer's private device field by reflection and checks, case by case, which code
 * getKeyStates returns for a buffered pad code on devices 0, 1, 3 and 4.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertEquals;

import com.fenvinix.title.KeyCodePerformer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyMappingTest {
	@Test
	public void keysAreMappedByTheDeviceOfTheSettings() throws Exception {
		KeyCodePerformer kcp = Play.launch().kcp;
		// the sound question stops reading keys while paused
		KeyCodePerformer.isPause = true;
		// Gives the game's loop time to stop reading keys before the test writes keycode itself.
		Play.waitFor(200);
		Field device = KeyCodePerformer.class.getDeclaredField("device");
		device.setAccessible(true);
		int[][] cases = {
				// device, pad code, mapped code
				{0, -5, -5}, {0, -6, -6}, {0, 53, 53},
				{1, -5, -4}, {1, -20, -5}, {1, -6, -2}, {1, -2, -3},
				{3, -6, -7}, {3, -7, -6}, {3, -5, -5},
				{4, -10, -6}, {4, 35, 35}, {4, -99, -99}};
		for (int[] c : cases) {
			device.setInt(kcp, c[0]);
			kcp.keycode = c[1];
			assertEquals("device " + c[0] + " code " + c[1], c[2], kcp.getKeyStates());
		}
		// A second read returns 0, so each read takes the buffered code away.
		assertEquals(0, kcp.getKeyStates());
	}
}
