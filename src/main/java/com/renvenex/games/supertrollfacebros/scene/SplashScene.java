/*
 * Lays out the two logo sprites, stacked and centred, on the first scene shown; it has no exit of
 * its own and only detaches and disposes itself when told to.
 */
package com.renvenex.games.supertrollfacebros.scene;

import com.renvenex.games.supertrollfacebros.base.BaseScene;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * The first scene: both logos, one under the other, in the middle of the 800x480 view.
 */
public class SplashScene extends BaseScene {

	@Override
	public void createScene() {
		// Both logos' heights are summed so the pair is centred as one block; for logos 200 and
		// 100 tall, top is (480 - 300) / 2 = 90 and the second logo starts at 290.
		final float top = (480 - resourcesManager.splash_region.getHeight() - resourcesManager.andengine_region.getHeight()) / 2;
		attachChild(new Sprite((800 - resourcesManager.splash_region.getWidth()) / 2, top,
				resourcesManager.splash_region, vbom));
		attachChild(new Sprite((800 - resourcesManager.andengine_region.getWidth()) / 2,
				top + resourcesManager.splash_region.getHeight(), resourcesManager.andengine_region, vbom));
	}

	@Override
	public void onBackKeyPressed() {
		// The splash leaves by itself when the menu is ready.
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene() {
		detachSelf();
		dispose();
	}
}
