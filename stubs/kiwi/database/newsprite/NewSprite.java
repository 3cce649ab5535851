/*
 * Stand-in for the kiwi sprite library's NewSprite: a Sprite whose picture and animations come
 * from the classpath. <folder><name>.png holds the frames side by side; <folder><name>.txt holds
 * the frame width and height on its first line, then one frame sequence a line.
 */
package kiwi.database.newsprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class NewSprite extends Sprite {
	private final int[][] sequences;
	private long lastStep;

	private NewSprite(Image image, int frameWidth, int frameHeight, int[][] sequences) {
		super(image, frameWidth, frameHeight);
		this.sequences = sequences;
		setFrameSequenceData(0);
	}

	/** A copy that shares the picture and animates on its own. */
	public NewSprite(NewSprite s) {
		super(s);
		sequences = s.sequences;
	}

	public static NewSprite getNewSprite(String name, String folder) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				NewSprite.class.getResourceAsStream(folder + name + ".txt"), "UTF-8"))) {
			String[] size = in.readLine().trim().split(" ");
			List<int[]> seqs = new ArrayList<int[]>();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				if (line.trim().length() > 0) {
					String[] f = line.trim().split(" ");
					int[] seq = new int[f.length];
					for (int i = 0; i < f.length; i++) {
						seq[i] = Integer.parseInt(f[i]);
					}
					seqs.add(seq);
				}
			}
			return new NewSprite(Image.createImage(folder + name + ".png"), Integer.parseInt(size[0]),
					Integer.parseInt(size[1]), seqs.toArray(new int[0][]));
		} catch (IOException | RuntimeException e) {
			throw new IllegalArgumentException("cannot load sprite " + folder + name, e);
		}
	}

	/** Picks animation n, from its first frame. */
	public void setFrameSequenceData(int n) {
		setFrameSequence(sequences[n]);
	}

	/** The length of the current animation. */
	public int getFrameCount() {
		return getFrameSequenceLength();
	}

	/** Steps and wraps, once ms milliseconds have passed since the last step. */
	public void nextFrame(long ms) {
		long now = System.currentTimeMillis();
		if (now - lastStep >= ms) {
			lastStep = now;
			nextFrame();
		}
	}

	/** The same timed step, but it stays on the last frame. */
	public void nextFrameToEnd(long ms) {
		if (getFrame() < getFrameCount() - 1) {
			nextFrame(ms);
		}
	}
}
