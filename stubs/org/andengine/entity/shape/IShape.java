package org.andengine.entity.shape;

import org.andengine.entity.IEntity;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's IShape: an entity with a size, which can overlap others and be touched.
 */
public interface IShape extends IEntity {
	public float getWidth();

	public float getHeight();

	public boolean collidesWith(final IShape pOtherShape);

	public boolean contains(final float pSceneX, final float pSceneY);

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY);
}
