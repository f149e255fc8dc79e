package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions, the filtering a texture would be drawn with.
 */
public enum TextureOptions {
	/**
	 * Only these two of AndEngine's options exist here.
	 */
	BILINEAR, BILINEAR_PREMULTIPLYALPHA
}
