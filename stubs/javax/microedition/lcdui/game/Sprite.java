/*
 * Stand-in for the J2ME port layer's javax.microedition.lcdui.game.Sprite: MIDP 2.0 frames cut
 * from an Image in equal parts, numbered left to right then top to bottom, played through a
 * frame sequence, drawn at a top-left position.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private int[] sequence;
	private int index;
	private int x, y;
	private int transform;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		if (frameWidth <= 0 || frameHeight <= 0 || image.getWidth() % frameWidth != 0
				|| image.getHeight() % frameHeight != 0) {
			throw new IllegalArgumentException("frame size does not divide the image");
		}
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		setFrameSequence(null);
	}

	public Sprite(Sprite s) {
		image = s.image;
		frameWidth = s.frameWidth;
		frameHeight = s.frameHeight;
		sequence = s.sequence;
		index = s.index;
		x = s.x;
		y = s.y;
		transform = s.transform;
	}

	/** null restores the default sequence, every raw frame in order. */
	public void setFrameSequence(int[] seq) {
		if (seq == null) {
			seq = new int[(image.getWidth() / frameWidth) * (image.getHeight() / frameHeight)];
			for (int i = 0; i < seq.length; i++) {
				seq[i] = i;
			}
		}
		// Entries are not checked here, unlike MIDP, which throws for an empty sequence or a frame
		// number out of range.
		sequence = seq.clone();
		index = 0;
	}

	public int getFrameSequenceLength() {
		return sequence.length;
	}

	public void setFrame(int i) {
		if (i < 0 || i >= sequence.length) {
			throw new IndexOutOfBoundsException("frame " + i);
		}
		index = i;
	}

	public int getFrame() {
		return index;
	}

	public void nextFrame() {
		index = (index + 1) % sequence.length;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void move(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void paint(Graphics g) {
		// The sprite is always drawn here, unlike MIDP's Sprite, a Layer whose visible flag can
		// hide it.
		int f = sequence[index];
		int cols = image.getWidth() / frameWidth;
		g.drawRegion(image, f % cols * frameWidth, f / cols * frameHeight, frameWidth, frameHeight,
				transform, x, y, Graphics.LEFT | Graphics.TOP);
	}
}
