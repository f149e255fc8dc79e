package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager. Fonts here need no upload, so it holds nothing.
 */
public class FontManager {
}
