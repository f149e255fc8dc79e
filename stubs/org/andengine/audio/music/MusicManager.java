package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's MusicManager. Each Music owns its MediaPlayer, so it holds nothing.
 */
public class MusicManager {
}
