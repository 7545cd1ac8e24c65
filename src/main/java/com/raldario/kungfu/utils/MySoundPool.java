package com.raldario.kungfu.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The sound effects of CommonUtils.sp_values, kept in CommonUtils.soundPoolMap under the SOUND_*
 * numbers 1..11 and played at the sound volume the options screen sets.
 */
public class MySoundPool {
	SoundPool pool;

	public MySoundPool(Context context) {
		pool = new SoundPool(CommonUtils.sp_values.length, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < CommonUtils.sp_values.length; i++) {
			// load returns the pool's own ID; the map turns SOUND_* number n, from 1, into it.
			CommonUtils.soundPoolMap.put(i + 1, pool.load(context, CommonUtils.sp_values[i], 1));
		}
	}

	public void play(int sound) {
		// Example: volume 7 of a maximum of 15 plays at about 0.47 on both sides.
		float volume = (float) CommonUtils.current_Sound_Volume / CommonUtils.maxVolume;
		pool.play(CommonUtils.soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
	}
}
