package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's ITexture: a texture a font or region could be drawn from.
 */
public interface ITexture {
}
