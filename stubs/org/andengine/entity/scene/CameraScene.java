package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's CameraScene: a scene laid out in camera coordinates, which stays put
 * on the screen wherever the camera goes. Touches are moved from scene into camera coordinates.
 */
public class CameraScene extends Scene {
	protected Camera mCamera;

	public CameraScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void setCamera(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		// A null camera throws here, unlike AndEngine's CameraScene, which returns false and
		// leaves the touch unhandled.
		final float xMin = this.mCamera.getXMin();
		final float yMin = this.mCamera.getYMin();
		pSceneTouchEvent.offset(-xMin, -yMin);
		try {
			return super.onSceneTouchEvent(pSceneTouchEvent);
		} finally {
			pSceneTouchEvent.offset(xMin, yMin);
		}
	}
}
