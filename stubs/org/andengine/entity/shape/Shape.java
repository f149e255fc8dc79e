package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's rectangular shapes: an entity with a width and height. Overlap and hit
 * tests compare axis-aligned boxes in scene coordinates; a touch is not handled unless a subclass
 * says so.
 */
public class Shape extends Entity implements IShape {
	private float mWidth;
	private float mHeight;

	public Shape(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	protected void setSize(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public float[] getSceneCenterCoordinates() {
		return this.convertLocalToSceneCoordinates(this.mWidth / 2, this.mHeight / 2);
	}

	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		final float[] mine = this.convertLocalToSceneCoordinates(0, 0);
		final float[] other = pOtherShape.convertLocalToSceneCoordinates(0, 0);
		// Widths and heights are used unscaled, so a scaled or rotated shape is tested as its
		// plain box, unlike AndEngine, which tests the transformed vertices.
		return mine[0] < other[0] + pOtherShape.getWidth() && other[0] < mine[0] + this.mWidth
				&& mine[1] < other[1] + pOtherShape.getHeight() && other[1] < mine[1] + this.mHeight;
	}

	@Override
	public boolean contains(final float pSceneX, final float pSceneY) {
		final float[] topLeft = this.convertLocalToSceneCoordinates(0, 0);
		return pSceneX >= topLeft[0] && pSceneX < topLeft[0] + this.mWidth && pSceneY >= topLeft[1]
				&& pSceneY < topLeft[1] + this.mHeight;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}
}
