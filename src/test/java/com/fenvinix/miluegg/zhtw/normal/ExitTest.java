/*
 * Picks Exit on the title and catches System.exit with a security manager that keeps the code and
 * throws, then checks the code is 0 and KeyCodePerformer.mp is null.
 */
package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvinix.title.KeyCodePerformer;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExitTest {
	/**
	 * Written by whichever thread calls exit and read by the test thread's polling.
	 */
	static volatile Integer status;

	@Test
	public void exitClosesTheMusicAndEndsTheProcess() {
		MainActivity main = Play.toTitle();
		System.setSecurityManager(new SecurityManager() {
			// Allows every permission, so only exit is intercepted.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status = code;
				// Throwing keeps the JVM from exiting so the test can go on.
				throw new SecurityException("exit caught");
			}
		});
		try {
			Play.keys(main, "LEFT", "FIRE");
			assertTrue(Play.waitUntil(() -> status != null));
		} finally {
			// Removed in finally so later tests run without it.
			System.setSecurityManager(null);
		}
		assertEquals(0, (int) status);
		assertNull(KeyCodePerformer.mp);
	}
}
