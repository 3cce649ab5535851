/*
 * Stand-in for the J2ME port layer's javax.microedition.lcdui.game.GameCanvas: an Android View
 * that puts itself on the Activity's screen. The game draws into an offscreen picture of the
 * screen's size, and flushGraphics shows what has been drawn.
 */
package javax.microedition.lcdui.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.DisplayMetrics;
import android.view.View;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends View {
	private final Bitmap buffer;
	private final Canvas bufferCanvas;
	private final Bitmap shown;
	private final Canvas shownCanvas;

	protected GameCanvas(Activity ac) {
		super(ac);
		DisplayMetrics dm = ac.getResources().getDisplayMetrics();
		buffer = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		bufferCanvas = new Canvas(buffer);
		shown = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		shownCanvas = new Canvas(shown);
		ac.setContentView(this);
	}

	/** A new Graphics on the offscreen picture; setRate scales the game's layout onto it. */
	public Graphics getGraphics() {
		return new Graphics(bufferCanvas);
	}

	public void flushGraphics() {
		synchronized (shown) {
			shownCanvas.drawBitmap(buffer, 0, 0, null);
		}
		postInvalidate();
	}

	public void setAntiAlias(boolean on) {
		bufferCanvas.setDrawFilter(on ? new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG) : null);
	}

	public int getKeyStates() {
		return 0;
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyRepeated(int keyCode) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (shown) {
			canvas.drawBitmap(shown, 0, 0, null);
		}
	}
}
