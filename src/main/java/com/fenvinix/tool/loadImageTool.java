package com.fenvinix.tool;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads a classpath picture as a Sprite. Returns null when the picture cannot be read.
 */
public class loadImageTool {

	/** 整張圖為一格 */
	public static Sprite loadSprite(String path) {
		return loadSprite(path, 1, 1);
	}

	/** 圖切成 cols x rows 等分，由左至右、由上至下編號 */
	public static Sprite loadSprite(String path, int cols, int rows) {
		try {
			Image img = Image.createImage(path);
			return new Sprite(img, img.getWidth() / cols, img.getHeight() / rows);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
