package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureManager. Nothing is uploaded, so it holds nothing.
 */
public class TextureManager {
}
