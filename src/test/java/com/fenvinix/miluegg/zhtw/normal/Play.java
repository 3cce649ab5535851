package com.fenvinix.miluegg.zhtw.normal;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenvinix.title.MainControl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: starts the game as a launcher does and plays it on its own keypad.
 * mvn -q test -Dtest=Play -Dkeys=FIRE,2s,RIGHT,FIRE writes target/play/NN.png after each step.
 */
@RunWith(GameRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/** Keypad view ids, as KeyboardButton numbers them. */
	static final List<String> KEYS = Arrays.asList("LEFT", "UP", "RIGHT", "DOWN", "LS", "RS", "NUM", "FIRE");

	/** Launches FirstActivity and the MainActivity that it asks for. */
	public static MainActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), FirstActivity.class);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(first).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		waitFor(500);
		return main;
	}

	/** Lets the game's thread run for ms, idling the main looper. */
	public static void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Waits up to 60 s for a state. */
	public static boolean waitUntil(BooleanSupplier state) {
		long end = System.currentTimeMillis() + 60000;
		while (!state.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			waitFor(30);
		}
		return true;
	}

	/** Clicks the keypad button for a key name, then lets the game read it. */
	public static void press(MainActivity main, String key) {
		main.findViewById(KEYS.indexOf(key)).performClick();
		waitFor(300);
	}

	/** The whole screen, as the window shows it. */
	public static Bitmap screen(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	@Test
	public void play() throws Exception {
		MainActivity main = launch();
		File dir = new File("target/play");
		dir.mkdirs();
		String keys = System.getProperty("keys", "");
		int n = 0;
		for (String key : ("2s," + keys).split(",")) {
			key = key.trim();
			if (key.endsWith("s") && !KEYS.contains(key)) {
				waitFor((long) (Double.parseDouble(key.substring(0, key.length() - 1)) * 1000));
			} else if (key.length() > 0) {
				press(main, key);
				waitFor(700);
			}
			File f = new File(dir, String.format("%02d.png", n++));
			try (FileOutputStream out = new FileOutputStream(f)) {
				screen(main).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(f + " " + key + " flow=" + MainControl.flow);
		}
	}
}
