/*
 * One SoundPool, capped at five streams, shared by every Sound made from this manager.
 */
package org.andengine.audio.sound;

import android.media.SoundPool;

/**
 * Stand-in for AndEngine's SoundManager: the android.media.SoundPool the engine's sounds play in.
 */
public class SoundManager {
	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	SoundPool getSoundPool() {
		return this.mSoundPool;
	}
}
