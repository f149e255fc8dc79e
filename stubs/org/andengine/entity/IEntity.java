/*
 * Declares only position, parent links, updating and coordinate conversion, a small part of
 * AndEngine's IEntity.
 */
package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity: a node of the scene graph, placed by its top-left corner in
 * its parent's coordinates, with y growing downward.
 */
public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);

	public IEntity getParent();

	public void setParent(final IEntity pEntity);

	public boolean detachChild(final IEntity pEntity);

	public boolean detachSelf();

	public void onUpdate(final float pSecondsElapsed);

	public float[] convertLocalToSceneCoordinates(final float pX, final float pY);

	public float[] getSceneCenterCoordinates();
}
