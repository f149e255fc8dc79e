/*
 * Playing keeps no stream ID, so a started sound can't be stopped or paused through this object,
 * unlike AndEngine's Sound, which stores the ID.
 */
package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: a sound loaded into the engine's SoundPool, played at its volume.
 */
public class Sound {
	private final SoundManager mSoundManager;
	private final int mSoundID;
	private float mVolume = 1;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		this.mSoundManager = pSoundManager;
		this.mSoundID = pSoundID;
	}

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public void play() {
		this.mSoundManager.getSoundPool().play(this.mSoundID, this.mVolume, this.mVolume, 1, 0, 1);
	}
}
