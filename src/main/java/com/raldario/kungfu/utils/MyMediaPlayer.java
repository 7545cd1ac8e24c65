/*
 * Wraps a MediaPlayer made from a raw resource and set to loop; pause keeps its place for start,
 * and destroy releases it for good.
 */
package com.raldario.kungfu.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One piece of looping music from res/raw.
 */
public class MyMediaPlayer {
	MediaPlayer player;

	public MyMediaPlayer(Context context, int rawId) {
		player = MediaPlayer.create(context, rawId);
		player.setLooping(true);
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void destroy() {
		player.stop();
		player.release();
	}
}
