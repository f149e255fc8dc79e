/*
 * Both constructors build the same plain Camera, so it behaves exactly like Camera.
 */
package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's BoundCamera: a camera that could be kept inside bounds. Bounds only
 * act once enabled, which the game never does, so they are not kept.
 */
public class BoundCamera extends Camera {

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}

	public BoundCamera(final float pX, final float pY, final float pWidth, final float pHeight,
			final float pBoundMinX, final float pBoundMaxX, final float pBoundMinY, final float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight);
	}
}
