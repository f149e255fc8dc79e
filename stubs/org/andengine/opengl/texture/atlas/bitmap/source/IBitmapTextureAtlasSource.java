package org.andengine.opengl.texture.atlas.bitmap.source;

/**
 * Stand-in for AndEngine's IBitmapTextureAtlasSource. Here it only names the kind of source an
 * atlas builder packs; a buildable atlas keeps its sources' sizes itself.
 */
public interface IBitmapTextureAtlasSource {
}
