/*
 * When playback ends, releases the player and nulls it first, so stopPlaying skips its own stop
 * and release on a player that is already released.
 */
package com.norterex.date.huanxin;

import android.media.MediaPlayer;

/**
 * 播放完毕的callback
 * 
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final HuanxinPlayer outer;

	VoicePlayCompletionListener(HuanxinPlayer outer) {
		this.outer = outer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		outer.mediaPlayer.release();
		outer.mediaPlayer = null;
		outer.stopPlaying();
	}
}
