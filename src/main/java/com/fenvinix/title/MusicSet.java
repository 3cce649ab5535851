/*
 * Runs the sound question as its own loop on the calling thread, one frame every 33 ms: unless
 * KeyCodePerformer.isPause is set, it reads one key, paints both boxes and flushes. On fire it
 * sets the shared volume from soundOn, saves it through VolumeSet.saveVolume, ends the loop and
 * sets MainControl.flow to 1.
 */
package com.fenvinix.title;

import javax.microedition.lcdui.Graphics;

/**
 * 音樂設定: the first screen asks whether sound is on. Left and right choose, fire keeps the
 * choice in sh_RMS and moves on to the logo.
 */
public class MusicSet {

	KeyCodePerformer kcp;
	Graphics g;
	private boolean sleeping;
	private boolean soundOn;
	/**
	 * Frames drawn so far; paused frames are not counted.
	 */
	private int time;

	public MusicSet(KeyCodePerformer kcp, Graphics g) {
		this.kcp = kcp;
		this.g = g;
		soundOn = KeyCodePerformer.musicEnable;
	}

	public void run() {
		while (!sleeping) {
			if (!KeyCodePerformer.isPause) {
				keyWork();
				gamePaint();
				kcp.flushGraphics();
				time++;
			}
			try {
				Thread.sleep(33);
			} catch (InterruptedException e) {
			}
		}
	}

	private void keyWork() {
		switch (kcp.getKeyStates()) {
		case KeyCodePerformer.LEFT_PRESSED:
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_4:
		case KeyCodePerformer.NUM_6:
			soundOn = !soundOn;
			break;
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			// Fire is ignored until more than five frames have run, about 0.2 s at 33 ms a frame.
			if (time > 5) {
				if (!soundOn) {
					KeyCodePerformer.setVolume(0);
				} else if (KeyCodePerformer.volume == 0) {
					KeyCodePerformer.setVolume(100);
				}
				VolumeSet.saveVolume();
				sleeping = true;
				MainControl.flow = 1;
			}
			break;
		}
	}

	private void gamePaint() {
		int x = KeyCodePerformer.DEFAULT_WIDTH / 2;
		int y = KeyCodePerformer.DEFAULT_HEIGHT / 2;
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, kcp.getWidth(), kcp.getHeight(), g.getCanvas());
		for (int a = 0; a < 2; a++) {
			boolean on = a == 0;
			if (on == soundOn) {
				g.setColor(0x40, 0xd0, 0x40);
			} else {
				g.setColor(0x60, 0x60, 0x60);
			}
			// Box a=0 (ON) spans x-90 to x-10 and box a=1 (OFF) spans x+10 to x+90, with labels
			// centred at x-50 and x+50.
			g.fillRect(x - 90 + a * 100, y - 4, 80, 28, g.getCanvas());
			g.setColor(0xff, 0xff, 0xff);
			g.drawString(on ? "ON" : "OFF", x - 50 + a * 100, y + 2, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
