/*
 * Stand-in for the J2ME port layer's javax.microedition.lcdui.Image: an android.graphics.Bitmap,
 * read from a classpath PNG or made blank and mutable.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps an Android Bitmap; unlike the MIDP Image, it has no isMutable, getRGB or byte-array
 * createImage.
 */
public class Image {
	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static Image createImage(String name) throws IOException {
		InputStream is = Image.class.getResourceAsStream(name);
		Bitmap b = is == null ? null : BitmapFactory.decodeStream(is);
		if (b == null) {
			throw new IOException("no image " + name);
		}
		is.close();
		return new Image(b);
	}

	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
