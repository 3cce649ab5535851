package com.fenvinix.miluegg.zhtw.normal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.fenvinix.keyboard.KeyboardButton;
import com.fenvinix.title.KeyCodePerformer;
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

	/** The MainActivity that launch started. */
	public static org.robolectric.android.controller.ActivityController<MainActivity> game;

	/** Launches FirstActivity and the MainActivity that it asks for. */
	public static MainActivity launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), FirstActivity.class);
		FirstActivity first = Robolectric.buildActivity(FirstActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(first).getNextStartedActivity();
		game = Robolectric.buildActivity(MainActivity.class, next).setup();
		waitFor(500);
		return game.get();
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

	/** Clicks the keypad button for a key name ("*" and "#" on the hidden digit grid), then lets the game read it. */
	public static void press(MainActivity main, String key) {
		if (KEYS.contains(key)) {
			main.findViewById(KEYS.indexOf(key)).performClick();
		} else {
			KeyboardButton.gv.performItemClick(null, "123456789*0#".indexOf(key), 0);
		}
		// one key is buffered at a time: wait until the game has read it
		long end = System.currentTimeMillis() + 3000;
		while (main.kcp.keycode != 0 && System.currentTimeMillis() < end) {
			waitFor(20);
		}
		waitFor(300);
	}

	/** Presses a key until a state holds, for up to 2 minutes. */
	public static boolean pressUntil(MainActivity main, String key, BooleanSupplier state) {
		long end = System.currentTimeMillis() + 120000;
		while (!state.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			press(main, key);
		}
		return true;
	}

	/** At the lesson offer (flow 8 or 9): once it shows, picks No and confirms it. */
	public static void skipLesson(MainActivity main) {
		String yes = "/images/store/button0.png", no = "/images/store/button1.png";
		waitUntil(() -> shows(main, yes, -30, 191, 70, 10));
		press(main, "RIGHT");
		waitUntil(() -> shows(main, no, 90, 191, 70, 10));
		pressUntil(main, "FIRE", () -> MainControl.flow == 6 || MainControl.flow == 7);
	}

	/**
	 * From the goal panel: opens the day, the pause menu's '#' reaches the goal and FIRE closes the menu;
	 * once the PASS banner shows, FIRE goes on and the game's save must become the given record.
	 */
	public static void passDay(MainActivity main, byte[] saved) {
		openDay(main);
		pressUntil(main, "LS", () -> shows(main, "/images/game/menu1.png", 60, 100, 6, 10));
		keys(main, "#", "FIRE");
		assertTrue(waitUntil(() -> shows(main, "/images/game/count0.png", 50, 80, 130, 40)));
		press(main, "FIRE");
		waitUntil(() -> Arrays.equals(saved, record("RMS")));
		assertArrayEquals(saved, record("RMS"));
	}

	/** From the goal panel: opens the day, lowers the bar and with the debug flag '*' ends the day with 100 money. */
	public static void failDay(MainActivity main) {
		String panel = "/images/game/function_back.png";
		openDay(main);
		KeyCodePerformer.GF = true;
		pressUntil(main, "RS", () -> shows(main, panel, 0, 273, 120, 10) && !shows(main, panel, 0, 240, 120, 10));
		pressUntil(main, "*", () -> shows(main, "/images/game/workend.png", 40, 140, 6, 6));
	}

	/** Launches and answers the sound question with FIRE, then waits for the title. */
	public static MainActivity toTitle() {
		MainActivity main = launch();
		pressUntil(main, "FIRE", () -> MainControl.flow != 0);
		waitUntil(() -> MainControl.flow == 3);
		waitFor(500);
		return main;
	}

	/** From the title of a fresh install: new game, Yes, skip the lesson, open the first day. */
	public static void toDay(MainActivity main) {
		keys(main, "FIRE", "RIGHT", "FIRE");
		waitUntil(() -> MainControl.flow == 8);
		skipLesson(main);
		openDay(main);
	}

	/** Answers the day's goal panel with FIRE and waits for the raised function bar. */
	public static void openDay(MainActivity main) {
		String panel = "/images/store/menuback.png";
		waitUntil(() -> shows(main, panel, 20, 85, 10, 10));
		pressUntil(main, "FIRE", () -> !shows(main, panel, 20, 85, 10, 10));
		waitUntil(() -> shows(main, "/images/game/function_back.png", 0, 240, 120, 3));
	}

	public static void keys(MainActivity main, String... keys) {
		for (String key : keys) {
			press(main, key);
		}
	}

	/** Writes the game's save, record 1 of "RMS", as the game lays it out. */
	public static void save(int level, int money, int[] lv, boolean bar) throws Exception {
		java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream dos = new java.io.DataOutputStream(bos);
		dos.writeByte(level);
		dos.writeInt(money);
		for (int v : lv) {
			dos.writeByte(v);
		}
		dos.writeBoolean(bar);
		javax.microedition.rms.RecordStore.openRecordStore("sh_RMS", true);
		javax.microedition.rms.RecordStore.openRecordStore("RMS", true).addRecord(bos.toByteArray(), 0, 12);
	}

	/** Record 1 of a record store, or null. */
	public static byte[] record(String store) {
		try {
			return javax.microedition.rms.RecordStore.openRecordStore(store, false).getRecord(1);
		} catch (Exception e) {
			return null;
		}
	}

	/** Whether the screen shows the picture's pixel (px, py) with the picture's top left at (x, y) of the 240x320 layout. */
	public static boolean shows(MainActivity main, String picture, int x, int y, int px, int py) {
		return !covered(main, picture, x, y, px, py, 1, 1);
	}

	/** Whether something covers the picture drawn at (x, y): an opaque pixel of its w x h box at (px, py) is not on screen. */
	public static boolean covered(MainActivity main, String picture, int x, int y, int px, int py, int w, int h) {
		Bitmap screen = screen(main);
		Bitmap b = android.graphics.BitmapFactory.decodeStream(Play.class.getResourceAsStream(picture));
		for (int i = px; i < px + w; i++) {
			for (int j = py; j < py + h; j++) {
				if (Color.alpha(b.getPixel(i, j)) == 255
						&& !near(screen.getPixel(scaled(x + i), scaled(y + j)), b.getPixel(i, j))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The screen's colour at (x, y) of the 240x320 layout. */
	public static int pixel(MainActivity main, int x, int y) {
		return screen(main).getPixel(scaled(x), scaled(y));
	}

	/** The screen shows the layout 1.5 times as large. */
	static int scaled(int v) {
		return (int) (v * 1.5f + 0.75f);
	}

	/** Whether two colours differ by at most 40 in each channel. */
	public static boolean near(int a, int b) {
		for (int shift = 0; shift < 32; shift += 8) {
			if (Math.abs((a >>> shift & 0xff) - (b >>> shift & 0xff)) > 40) {
				return false;
			}
		}
		return true;
	}

	/** The whole screen, as the window shows it. */
	public static Bitmap screen(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		View root = main.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	/** Writes the screen to target/play/name.png. */
	public static File shot(MainActivity main, String name) throws java.io.IOException {
		File f = new File("target/play/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			screen(main).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	@Test
	public void play() throws Exception {
		File[] old = new File("target/play").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		MainActivity main = launch();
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
			System.out.println(shot(main, String.format("%02d", n++)) + " " + key + " flow=" + MainControl.flow);
		}
	}
}
