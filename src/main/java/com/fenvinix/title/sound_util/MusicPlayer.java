/*
 * Wraps one Android MediaPlayer made from a raw resource id. setRepeat and setVolume pass straight
 * to it, and closePlayer stops and releases it only while the field is not null.
 */
package com.fenvinix.title.sound_util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound. After closePlayer, getPlayer returns null.
 */
public class MusicPlayer {
	private MediaPlayer player;

	public MusicPlayer(Context context, int resId) {
		player = MediaPlayer.create(context, resId);
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public void setRepeat(boolean repeat) {
		player.setLooping(repeat);
	}

	/** 0.0 .. 1.0 */
	public void setVolume(float volume) {
		player.setVolume(volume, volume);
	}

	public void closePlayer() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}
}
