/*
 * Stand-in for the J2ME port layer's javax.microedition.lcdui.Graphics: MIDP drawing calls done
 * on an android.graphics.Canvas, with this port's own setRate, setAlpha, getCanvas and
 * fillRect(..., Canvas).
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private final Canvas canvas;
	private final int base;
	private final Matrix rate = new Matrix();
	private final Paint fill = new Paint();
	private final Paint image = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Font font = Font.getDefaultFont();
	private int width, height, clipWidth, clipHeight;

	public Graphics(Canvas canvas) {
		this.canvas = canvas;
		canvas.restoreToCount(1);
		base = canvas.save();
		width = clipWidth = canvas.getWidth();
		height = clipHeight = canvas.getHeight();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Scales a w x h layout to fit a screenW x screenH screen, keeping its shape, centred across
	 * the top. Nothing is drawn outside the layout.
	 */
	public void setRate(int mode, int w, int h, float screenW, float screenH) {
		float scale = Math.min(screenW / w, screenH / h);
		rate.setScale(scale, scale);
		rate.postTranslate((screenW - w * scale) / 2, 0);
		width = w;
		height = h;
		setClip(0, 0, w, h);
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.concat(rate);
		canvas.clipRect(0, 0, width, height);
		canvas.clipRect(x, y, x + w, y + h);
		clipWidth = w;
		clipHeight = h;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void setColor(int r, int g, int b) {
		// Channels outside 0..255 are not checked here, unlike MIDP, which throws
		// IllegalArgumentException.
		fill.setColor(Color.rgb(r, g, b));
	}

	/** Alpha 0..255 for the images drawn after it. */
	public void setAlpha(int alpha) {
		image.setAlpha(alpha);
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int w, int h, Canvas c) {
		c.drawRect(x, y, x + w, y + h, fill);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), 0, x, y, anchor);
	}

	/** transform is 0 or Sprite.TRANS_MIRROR (2), which flips the region left to right. */
	public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		// Anchors are not checked and only HCENTER, RIGHT, VCENTER and BOTTOM move the image here,
		// unlike MIDP, which throws IllegalArgumentException for an anchor like BASELINE.
		x -= (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
		y -= (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
		canvas.save();
		// Any other transform is drawn unturned here, unlike MIDP, which rotates or flips the
		// region for all eight.
		if (transform == Sprite.TRANS_MIRROR) {
			canvas.scale(-1, 1, x + w / 2f, 0);
		}
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), image);
		canvas.restore();
	}

	public void drawRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
		Bitmap b = Bitmap.createBitmap(rgb, offset, scanlength, w, h, Bitmap.Config.ARGB_8888);
		b.setHasAlpha(processAlpha);
		canvas.drawBitmap(b, x, y, image);
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = font.paint;
		p.setColor(fill.getColor());
		float w = p.measureText(s);
		float left = (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
		Paint.FontMetrics m = p.getFontMetrics();
		float baseline = (anchor & BOTTOM) != 0 ? y - m.descent : (anchor & BASELINE) != 0 ? y : y - m.ascent;
		canvas.drawText(s, left, baseline, p);
	}
}
