package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

/**
 * Stand-in for AndEngine's ITextureAtlasBuilder: packs sources into an atlas of a given size, or
 * fails when they can't fit.
 */
public interface ITextureAtlasBuilder<S, A> {
	/**
	 * @param pSourceSizes the width and height of each source.
	 */
	public void build(final int pAtlasWidth, final int pAtlasHeight, final List<int[]> pSourceSizes)
			throws TextureAtlasBuilderException;

	public static class TextureAtlasBuilderException extends Exception {
		private static final long serialVersionUID = 1L;

		public TextureAtlasBuilderException(final String pMessage) {
			super(pMessage);
		}
	}
}
