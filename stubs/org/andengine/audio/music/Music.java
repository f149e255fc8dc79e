/*
 * Every call goes straight to the MediaPlayer with no release check, unlike AndEngine's Music,
 * which throws MusicReleasedException once the track has been released.
 */
package org.andengine.audio.music;

import android.media.MediaPlayer;

/**
 * Stand-in for AndEngine's Music: a track played by its own android.media.MediaPlayer.
 */
public class Music {
	private final MediaPlayer mMediaPlayer;

	Music(final MediaPlayer pMediaPlayer) {
		this.mMediaPlayer = pMediaPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		return this.mMediaPlayer;
	}

	public void play() {
		this.mMediaPlayer.start();
	}

	public void stop() {
		this.mMediaPlayer.stop();
	}

	public boolean isPlaying() {
		return this.mMediaPlayer.isPlaying();
	}

	public void setLooping(final boolean pLooping) {
		this.mMediaPlayer.setLooping(pLooping);
	}
}
