package com.fenvinix.title;

import com.fenvinix.title.sound_util.MusicPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Volume screen, run from the title and the pause menu. Left and right change the volume in steps
 * of 20 and the given player follows at once; fire saves it and returns to the caller.
 */
public class VolumeSet {

	KeyCodePerformer kcp;
	Graphics g;
	MusicPlayer mp;
	private boolean sleeping;
	private int time;

	public VolumeSet(KeyCodePerformer kcp, Graphics g, MusicPlayer mp) {
		this.kcp = kcp;
		this.g = g;
		this.mp = mp;
		// getVolume maps only multiples of 20
		KeyCodePerformer.setVolume((KeyCodePerformer.volume + 10) / 20 * 20);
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
		case KeyCodePerformer.NUM_4:
			change(-20);
			break;
		case KeyCodePerformer.RIGHT_PRESSED:
		case KeyCodePerformer.NUM_6:
			change(20);
			break;
		case KeyCodePerformer.FIRE_PRESSED:
		case KeyCodePerformer.NUM_5:
			if (time > 5) {
				saveVolume();
				sleeping = true;
			}
			break;
		}
	}

	private void change(int step) {
		if (KeyCodePerformer.setVolume(KeyCodePerformer.volume + step) && mp != null) {
			mp.setVolume(KeyCodePerformer.getVolume());
		}
	}

	private void gamePaint() {
		int x = KeyCodePerformer.DEFAULT_WIDTH / 2;
		int y = KeyCodePerformer.DEFAULT_HEIGHT / 2;
		int h = g.getFont().getHeight();
		g.setColor(0x20, 0x20, 0x50);
		g.fillRect(x - 100, y - 2 * h, 200, 5 * h, g.getCanvas());
		// one block per step of 20
		for (int a = 0; a < 5; a++) {
			if (KeyCodePerformer.volume > a * 20) {
				g.setColor(0x40, 0xd0, 0x40);
			} else {
				g.setColor(0x60, 0x60, 0x60);
			}
			g.fillRect(x - 60 + a * 25, y - 6, 20, 12, g.getCanvas());
		}
	}

	/**
	 * sh_RMS record 1: int volume, then boolean musicEnable. The store is made again at once, since
	 * findRS looks for it before every save of the game.
	 */
	static void saveVolume() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeInt(KeyCodePerformer.volume);
			dos.writeBoolean(KeyCodePerformer.musicEnable);
			byte[] data = bos.toByteArray();
			KeyCodePerformer.deleteRS(KeyCodePerformer.rmsName);
			RecordStore rs = KeyCodePerformer.openRSAnyway(KeyCodePerformer.rmsName);
			rs.addRecord(data, 0, data.length);
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
