/*
 * Abstract base for game scenes. The constructor copies the engine, activity, VBO manager and
 * camera out of the ResourcesManager singleton, then immediately calls createScene, so each
 * subclass builds its content during construction. Subclasses also supply back-key handling, their
 * SceneManager type and disposal.
 */
package com.renvenex.games.supertrollfacebros.base;

import android.app.Activity;

import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------
	protected int level = -1;

	// Resources object
	protected ResourcesManager resourcesManager;
	protected Activity activity;
	// Engine
	protected Engine engine;
	// Vertex Buffer Object Manager
	protected VertexBufferObjectManager vbom;
	// Camera
	protected BoundCamera camera;

	public Activity getActivity() {
		return activity;
	}

	public VertexBufferObjectManager getVbom() {
		return vbom;
	}

	/**
	 * createScene runs inside this constructor, before any subclass field initializers have run.
	 * Fields that createScene sets or reads in a subclass must not depend on those initializers.
	 */
	public BaseScene() {
		// init resources and engine, camera objects
		resourcesManager = ResourcesManager.getInstance();
		engine = resourcesManager.engine;
		activity = resourcesManager.activity;
		vbom = resourcesManager.vbom;
		camera = resourcesManager.camera;
		// start create scene
		createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();

}
