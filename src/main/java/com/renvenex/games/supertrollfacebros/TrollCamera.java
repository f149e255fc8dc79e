/*
 * A bound camera that stores how far its center moved during each engine update, exposed as a
 * velocity vector.
 */
package com.renvenex.games.supertrollfacebros;

import com.badlogic.gdx.math.Vector2;

import org.andengine.engine.camera.BoundCamera;

public class TrollCamera extends BoundCamera {
	protected Vector2 lastPosition = new Vector2(0, 0);
	protected Vector2 velocity = new Vector2(0, 0);

	public TrollCamera(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY, pWidth, pHeight);

		// Seeding with the starting center makes the first update report zero movement, unless the
		// camera has already moved.
		this.lastPosition.set(getCenterX(), getCenterY());
	}

	public TrollCamera(float pX, float pY, float pWidth, float pHeight,
			float pBoundMinX, float pBoundMaxX, float pBoundMinY,
			float pBoundMaxY) {
		super(pX, pY, pWidth, pHeight, pBoundMinX, pBoundMaxX, pBoundMinY,
				pBoundMaxY);

		this.lastPosition.set(getCenterX(), getCenterY());
	}

	/**
	 * Returns the live vector, which is overwritten on every update.
	 */
	public Vector2 getVelocity() {
		return velocity;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);

		// The value is the center after super.onUpdate minus the center from the previous update,
		// in units per update rather than per second. For example, a center moving from x 400 to
		// 410 gives velocity.x = 10.
		velocity.set(getCenterX() - lastPosition.x, getCenterY()
				- lastPosition.y);
		this.lastPosition.set(getCenterX(), getCenterY());
	}
}
