package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.IShape;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's Scene: the root of an entity tree. A touch, in scene coordinates, goes
 * to its child scene first, then to the touch area it is bound to, then to the registered touch
 * areas under it, the last registered first, until one handles it. With binding on, the area that
 * handles a pointer's ACTION_DOWN (or ACTION_MOVE) gets the rest of that pointer's events, up to
 * its ACTION_UP, wherever they are.
 */
public class Scene extends Entity {
	private Scene mChildScene;
	/**
	 * The background is only stored in this stub; AndEngine's Scene draws it each frame while it
	 * is enabled.
	 */
	private Background mBackground;
	private boolean mBackgroundEnabled = true;
	private final ArrayList<IShape> mTouchAreas = new ArrayList<IShape>();
	private final HashMap<Integer, IShape> mBoundTouchAreas = new HashMap<Integer, IShape>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private boolean mTouchAreaBindingOnActionMoveEnabled;

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void setChildScene(final Scene pChildScene) {
		this.mChildScene = pChildScene;
	}

	public void registerTouchArea(final IShape pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mChildScene != null && this.mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final int pointerID = pSceneTouchEvent.getPointerID();
		final IShape boundTouchArea = this.mBoundTouchAreas.get(pointerID);
		if (boundTouchArea != null) {
			if (pSceneTouchEvent.isActionUp()) {
				// Only ACTION_UP frees the binding in this stub; AndEngine's Scene frees it on
				// ACTION_CANCEL too.
				this.mBoundTouchAreas.remove(pointerID);
			}
			return this.onAreaTouched(boundTouchArea, pSceneTouchEvent);
		}
		for (int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final IShape touchArea = this.mTouchAreas.get(i);
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
					&& this.onAreaTouched(touchArea, pSceneTouchEvent)) {
				if ((pSceneTouchEvent.isActionDown() && this.mTouchAreaBindingOnActionDownEnabled)
						|| (pSceneTouchEvent.isActionMove() && this.mTouchAreaBindingOnActionMoveEnabled)) {
					this.mBoundTouchAreas.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return false;
	}

	private boolean onAreaTouched(final IShape pTouchArea, final TouchEvent pSceneTouchEvent) {
		// Local coordinates are only the offset from the area's top-left, so scale and rotation
		// are ignored, unlike AndEngine, which uses convertSceneToLocalCoordinates.
		final float[] topLeft = pTouchArea.convertLocalToSceneCoordinates(0, 0);
		return this.onAreaTouched(pTouchArea, pSceneTouchEvent, pSceneTouchEvent.getX() - topLeft[0],
				pSceneTouchEvent.getY() - topLeft[1]);
	}

	/**
	 * Hands a touch to the area, in the area's own coordinates.
	 */
	protected boolean onAreaTouched(final IShape pTouchArea, final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
