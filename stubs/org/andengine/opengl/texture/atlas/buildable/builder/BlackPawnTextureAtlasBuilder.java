package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: packs the sources, largest first, by
 * splitting the free space of the atlas into a binary tree of rectangles. The atlas border is
 * kept free, each source takes its padding on every side and the spacing to its neighbours.
 * Nothing is drawn, so only whether every source fits matters.
 */
public class BlackPawnTextureAtlasBuilder<S, A> implements ITextureAtlasBuilder<S, A> {
	private final int mTextureAtlasBorderSpacing;
	private final int mTextureAtlasSourceSpacing;
	private final int mTextureAtlasSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing,
			final int pTextureAtlasSourcePadding) {
		this.mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
		this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
		this.mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final int pAtlasWidth, final int pAtlasHeight, final List<int[]> pSourceSizes)
			throws TextureAtlasBuilderException {
		final List<int[]> sizes = new ArrayList<int[]>(pSourceSizes);
		sizes.sort((a, b) -> Math.max(b[0], b[1]) - Math.max(a[0], a[1]));
		final int spacing = this.mTextureAtlasSourceSpacing;
		final Node root = new Node(pAtlasWidth - 2 * this.mTextureAtlasBorderSpacing + spacing,
				pAtlasHeight - 2 * this.mTextureAtlasBorderSpacing + spacing);
		final int extra = 2 * this.mTextureAtlasSourcePadding + spacing;
		for (final int[] size : sizes) {
			// Only whether the source fits is kept; AndEngine's builder also gives each source its
			// position in the atlas.
			if (!root.insert(size[0] + extra, size[1] + extra)) {
				throw new TextureAtlasBuilderException("Could not place a " + size[0] + "x" + size[1] + " source in the "
						+ pAtlasWidth + "x" + pAtlasHeight + " atlas.");
			}
		}
	}

	private static class Node {
		private final int mWidth;
		private final int mHeight;
		private Node mChildA;
		private Node mChildB;
		private boolean mOccupied;

		Node(final int pWidth, final int pHeight) {
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		boolean insert(final int pWidth, final int pHeight) {
			if (this.mChildA != null) {
				return this.mChildA.insert(pWidth, pHeight) || this.mChildB.insert(pWidth, pHeight);
			}
			if (this.mOccupied || pWidth > this.mWidth || pHeight > this.mHeight) {
				return false;
			}
			if (pWidth == this.mWidth && pHeight == this.mHeight) {
				this.mOccupied = true;
				return true;
			}
			if (this.mWidth - pWidth > this.mHeight - pHeight) {
				this.mChildA = new Node(pWidth, this.mHeight);
				this.mChildB = new Node(this.mWidth - pWidth, this.mHeight);
			} else {
				this.mChildA = new Node(this.mWidth, pHeight);
				this.mChildB = new Node(this.mWidth, this.mHeight - pHeight);
			}
			return this.mChildA.insert(pWidth, pHeight);
		}
	}
}
