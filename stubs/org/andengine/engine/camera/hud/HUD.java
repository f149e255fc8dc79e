/*
 * Built with no camera. Camera.setHUD supplies one.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

/**
 * Stand-in for AndEngine's HUD: a scene fixed to the camera that gets it with Camera.setHUD.
 */
public class HUD extends CameraScene {

	public HUD() {
		super(null);
	}
}
