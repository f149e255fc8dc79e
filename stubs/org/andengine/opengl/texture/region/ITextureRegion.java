package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITextureRegion: an image's place in a texture atlas, by its size.
 */
public interface ITextureRegion {
	public float getWidth();

	public float getHeight();
}
