/*
 * An unchecked exception with only the default constructor.
 */
package org.andengine.audio.music.exception;

/**
 * Stand-in for AndEngine's MusicReleasedException, for a Music used after its release. The game
 * never releases a Music, so nothing here throws it.
 */
public class MusicReleasedException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
