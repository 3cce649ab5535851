/*
 * Stand-in for the J2ME port layer's javax.microedition.lcdui.Font: the one default font, an
 * android.graphics.Paint text size.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

public class Font {
	private static final Font DEFAULT = new Font();
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font() {
		paint.setTextSize(14);
	}

	public static Font getDefaultFont() {
		return DEFAULT;
	}

	public int getHeight() {
		return (int) Math.ceil(paint.getFontSpacing());
	}
}
