/*
 * Holds one scene of each kind and switches the engine between them in a fixed order:
 * createSplashScene first, then createMenuScene, then createLevelScene, and from the level select
 * either loadGameScene or loadMenuScene. Each switch loads the incoming scene's resources through
 * ResourcesManager, puts the scene on the engine while recording it as currentScene, and only
 * afterwards disposes the outgoing scene and unloads its textures. The main menu is built once and
 * reused when going back. The splash, the level select and each level are made new every time they
 * open.
 */
package com.renvenex.games.supertrollfacebros.manager;

import com.renvenex.games.supertrollfacebros.base.BaseScene;
import com.renvenex.games.supertrollfacebros.levels.Level1;
import com.renvenex.games.supertrollfacebros.levels.Level2;
import com.renvenex.games.supertrollfacebros.levels.Level3;
import com.renvenex.games.supertrollfacebros.levels.Level4;
import com.renvenex.games.supertrollfacebros.levels.Level5;
import com.renvenex.games.supertrollfacebros.levels.Level6;
import com.renvenex.games.supertrollfacebros.levels.Level7;
import com.renvenex.games.supertrollfacebros.levels.Level8;
import com.renvenex.games.supertrollfacebros.levels.Level9;
import com.renvenex.games.supertrollfacebros.scene.LevelMenuScene;
import com.renvenex.games.supertrollfacebros.scene.MainMenuScene;
import com.renvenex.games.supertrollfacebros.scene.SplashScene;

import org.andengine.engine.Engine;

/**
 * Process-wide singleton that moves the game between its scenes: splash, main menu, level select
 * and a level. Each step loads the resources of the scene it opens and lets go of the one it
 * leaves.
 */
public class SceneManager {

	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_LEVEL, SCENE_GAME
	}

	private static final SceneManager INSTANCE = new SceneManager();

	private final ResourcesManager resourcesManager = ResourcesManager.getInstance();

	private BaseScene splashScene;
	private BaseScene menuScene;
	private BaseScene levelScene;
	private BaseScene gameScene;
	/**
	 * The scene last put on the engine or handed out for it; createLevelScene compares it with
	 * gameScene to learn whether a level is being left.
	 */
	private BaseScene currentScene;

	public static SceneManager getInstance() {
		return INSTANCE;
	}

	public BaseScene getCurrentScene() {
		return currentScene;
	}

	private void setScene(Engine engine, BaseScene scene) {
		engine.setScene(scene);
		currentScene = scene;
	}

	/**
	 * The splash is returned to the activity, which puts it on the engine.
	 */
	public BaseScene createSplashScene() {
		resourcesManager.loadSplashScreen();
		splashScene = new SplashScene();
		// Set directly rather than through setScene, because the engine is not touched here.
		currentScene = splashScene;
		return splashScene;
	}

	public void createMenuScene() {
		resourcesManager.loadMenuResources();
		menuScene = new MainMenuScene();
		setScene(resourcesManager.engine, menuScene);
		// createSplashScene must have run first, or splashScene is null here; the splash is
		// disposed only once the menu is on the engine, so the engine never holds a disposed
		// scene.
		splashScene.disposeScene();
		resourcesManager.unloadSplashScreen();
		splashScene = null;
	}

	/**
	 * Opens the level select from the main menu, or from a level, which is then disposed.
	 */
	public void createLevelScene() {
		// Read before setScene overwrites currentScene, since afterwards it would always be the
		// new level select.
		final BaseScene leftScene = currentScene;
		resourcesManager.loadLevelResources();
		levelScene = new LevelMenuScene();
		setScene(resourcesManager.engine, levelScene);
		if (leftScene == gameScene) {
			gameScene.disposeScene();
			gameScene = null;
			LevelManager.getInstance().player = null;
		}
	}

	public void loadGameScene(final Engine mEngine, int level) {
		// The menu music is stopped for the level's own; a level prepares it again when it ends.
		resourcesManager.mmusic.stop();
		// Only levels 1 to 9 have a case; any other number leaves gameScene as it was before this
		// call.
		switch (level) {
		case 1:
			gameScene = new Level1();
			break;
		case 2:
			gameScene = new Level2();
			break;
		case 3:
			gameScene = new Level3();
			break;
		case 4:
			gameScene = new Level4();
			break;
		case 5:
			gameScene = new Level5();
			break;
		case 6:
			gameScene = new Level6();
			break;
		case 7:
			gameScene = new Level7();
			break;
		case 8:
			gameScene = new Level8();
			break;
		case 9:
			gameScene = new Level9();
			break;
		}
		setScene(mEngine, gameScene);
		// The level select must already exist from createLevelScene; it is disposed only after the
		// level has replaced it on the engine.
		levelScene.disposeScene();
		resourcesManager.unloadLevelTextures();
	}

	/**
	 * Goes back from the level select to the main menu made at start.
	 */
	public void loadMenuScene(final Engine mEngine) {
		resourcesManager.loadMenuTextures();
		// Reuses the menu built in createMenuScene instead of making a new one, so only its
		// textures need reloading.
		setScene(mEngine, menuScene);
		levelScene.disposeScene();
		resourcesManager.unloadLevelTextures();
	}
}
