/*
 * Sets up an AndEngine activity with an 800x480 landscape TrollCamera, a 60 fps capped engine,
 * multitouch, music and sound. It passes the engine, activity, camera and VBO manager to
 * ResourcesManager before any scene is built. Scene creation caches ads, returns the splash scene
 * and, six seconds later, switches to the menu scene. Key presses map Z, X and the D-pad onto the
 * LevelManager's player, and Back is handed to the current scene.
 */
package com.renvenex.games.supertrollfacebros;

import android.view.KeyEvent;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

public class Game extends SimpleBaseGameActivity {

	private BoundCamera mBoundChaseCamera;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The view starts at the origin and spans 800 by 480 units. The TrollCamera subclass also
		// records how far the view moved on each update.
		mBoundChaseCamera = new TrollCamera(0, 0, 800, 480);

		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new FillResolutionPolicy(),
				this.mBoundChaseCamera);
		engineOptions.getTouchOptions().setNeedsMultiTouch(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);

		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Engine updates are capped at 60 per second.
		return new LimitedFPSEngine(pEngineOptions, 60);
	}

	@Override
	public void onCreateResources() {
		// This must run before any scene is constructed, because the BaseScene constructor copies
		// the engine, activity, VBO manager and camera out of ResourcesManager.
		ResourcesManager.prepareManager(mEngine, this, mBoundChaseCamera,
				getVertexBufferObjectManager());
	}

	@Override
	public Scene onCreateScene() {
		//Setze den Publisher Key
		AdBuddiz.setPublisherKey("YOUR_PUBLISHER_KEY");
		//Zwischenspeichern der Werbung
		AdBuddiz.cacheAds(this);
		// The splash scene is shown first. After 6 seconds this handler removes itself from the
		// engine's update handlers and builds the menu scene.
		mEngine.registerUpdateHandler(new TimerHandler(6f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						mEngine.unregisterUpdateHandler(pTimerHandler);
						SceneManager.getInstance().createMenuScene();
					}
				}));
		return SceneManager.getInstance().createSplashScene();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process, so the static manager singletons start empty on the next launch.
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// res becomes true only when a key reaches a player. Each action first checks that
		// LevelManager has a player, so while player is null these keys do nothing and false is
		// returned.
		boolean res = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_Z:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.jump();
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_X:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.shoot();
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.MOVETOP);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.MOVEBOTTOM);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.MOVERIGHT);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.MOVELEFT);
				res = true;
			}
			break;
		// Back is forwarded to the current scene, but res stays false, so the key is reported as
		// not handled.
		case KeyEvent.KEYCODE_BACK:
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			break;
		}

		return res;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing any D-pad direction sends STOP, and releasing X clears isShooting. Z has no
		// release case, so it falls through to default.
		boolean res = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_X:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.isShooting = false;
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.STOP);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.STOP);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.STOP);
				res = true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (LevelManager.getInstance().player != null) {
				LevelManager.getInstance().player.move(Action.STOP);
				res = true;
			}
			break;
		default:
			// Keys this method does not consume are passed on to the activity's own handling.
			res = super.onKeyUp(keyCode, event);
			break;
		}

		return res;
	}
}
