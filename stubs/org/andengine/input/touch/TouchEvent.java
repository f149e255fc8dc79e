package org.andengine.input.touch;

import android.view.MotionEvent;

/**
 * Stand-in for AndEngine's TouchEvent: one pointer going down, moving or going up, at a point
 * that scenes move into their own coordinates.
 */
public class TouchEvent {
	private final int mPointerID;
	private final int mAction;
	private float mX;
	private float mY;

	public TouchEvent(final int pPointerID, final int pAction, final float pX, final float pY) {
		this.mPointerID = pPointerID;
		this.mAction = pAction;
		this.mX = pX;
		this.mY = pY;
	}

	public int getPointerID() {
		return this.mPointerID;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void offset(final float pDeltaX, final float pDeltaY) {
		this.mX += pDeltaX;
		this.mY += pDeltaY;
	}

	public boolean isActionDown() {
		return this.mAction == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionMove() {
		return this.mAction == MotionEvent.ACTION_MOVE;
	}

	public boolean isActionUp() {
		return this.mAction == MotionEvent.ACTION_UP;
	}
}
