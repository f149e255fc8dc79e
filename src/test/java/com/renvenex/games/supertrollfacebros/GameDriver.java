/*
 * Drives a whole Game activity under Robolectric so tests can play it from outside. launch builds
 * the activity, pass and passUntil move the main Looper's clock forward, and touch, tap, keyDown
 * and keyUp feed input through the activity's own handlers. The navigation helpers chain these
 * steps: toMainMenu waits out the splash, toLevelSelect and toLevel tap through the menus, and the
 * finders reach into the current scene, HUD or level by child index. Each helper reads the current
 * scene or LevelManager when it is called, so it only works once the game has reached the matching
 * screen.
 */
package com.renvenex.games.supertrollfacebros;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renvenex.games.supertrollfacebros.base.BaseLevel;
import com.renvenex.games.supertrollfacebros.base.BaseScene;
import com.renvenex.games.supertrollfacebros.db.DatabaseHandler;
import com.renvenex.games.supertrollfacebros.db.Settings;
import com.renvenex.games.supertrollfacebros.dynamics.Player;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;
import com.renvenex.games.supertrollfacebros.scene.MainMenuScene;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the game in its host as a player would: Robolectric builds Game, time passes on the host's
 * clock, taps are touches on the activity and keys go through Game's key handlers.
 */
public final class GameDriver {
	public final Game game;

	private GameDriver(final Game game) {
		this.game = game;
	}

	public static GameDriver launch() {
		// The host's part: it plays whatever media it is given, as ten-minute tracks (the host's
		// looping of short ones floods the main Looper).
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		return new GameDriver(Robolectric.buildActivity(Game.class).setup().get());
	}

	public void pass(final double seconds) {
		// The time is rounded to whole milliseconds, so one frame of 1/60 s becomes 17 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** Runs the engine until the condition holds, for at most the given time. */
	public boolean passUntil(final double seconds, final BooleanSupplier condition) {
		// At most seconds × 60 frames run, for example 120 for 2 s, and the loop stops early as
		// soon as the condition holds; the condition is checked once more for the result.
		for (int frame = 0; frame < seconds * 60 && !condition.getAsBoolean(); frame++) {
			pass(1 / 60.0);
		}
		return condition.getAsBoolean();
	}

	public BaseScene scene() {
		return SceneManager.getInstance().getCurrentScene();
	}

	public void touch(final int action, final IShape shape) {
		// Shapes report their centre in scene coordinates, while MotionEvent needs screen
		// coordinates.
		final float[] point = shape.getSceneCenterCoordinates();
		IEntity root = shape;
		while (root.getParent() != null) {
			root = root.getParent();
		}
		// A HUD is a CameraScene and already lies in screen coordinates; shapes in the level are
		// shifted by the camera's left and top edges, so with the camera's left edge at 600 a
		// shape centred at x 1000 is touched at x 400.
		if (!(root instanceof CameraScene)) {
			point[0] -= ResourcesManager.getInstance().camera.getXMin();
			point[1] -= ResourcesManager.getInstance().camera.getYMin();
		}
		final long now = SystemClock.uptimeMillis();
		// The down time and event time are both now, and the meta state is 0.
		final MotionEvent event = MotionEvent.obtain(now, now, action, point[0], point[1], 0);
		game.dispatchTouchEvent(event);
		// The event goes back to Android's pool once the activity has handled it.
		event.recycle();
	}

	/** A finger down and up on the middle of the shape, where the screen shows it. */
	public void tap(final IShape shape) {
		touch(MotionEvent.ACTION_DOWN, shape);
		touch(MotionEvent.ACTION_UP, shape);
	}

	public void keyDown(final int keyCode) {
		game.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	public void keyUp(final int keyCode) {
		game.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	public void toMainMenu() {
		// The splash is still up at 5.8 s and the menu is on at 6.1 s, so 6.1 s is just past the
		// switch.
		pass(6.1);
	}

	/** The main menu's item: 0 Play, 1 Credits, 2 Quit. */
	public IShape menuItem(final int index) throws ReflectiveOperationException {
		// The menu's child scene is a private field, so it is read by reflection; this only works
		// while the current scene is the main menu.
		final Field menu = MainMenuScene.class.getDeclaredField("menuChildScene");
		menu.setAccessible(true);
		return (IShape) ((Entity) menu.get(scene())).getChildByIndex(index);
	}

	public void toLevelSelect() throws ReflectiveOperationException {
		toMainMenu();
		tap(menuItem(0));
	}

	/** The level select's button for level k, which holds its number when it is open. */
	public Sprite levelButton(final int k) {
		// The level select's first child holds the buttons in level order, so level k sits at
		// index k - 1.
		return (Sprite) ((Entity) scene().getChildByIndex(0)).getChildByIndex(k - 1);
	}

	/** Stores the highest level won, as the game does, before the level select first reads it. */
	public void storeMaxLevel(final int maxLevel) {
		// Each call adds rows through the game's own DatabaseHandler, so it must run before the
		// game seeds these names itself.
		final DatabaseHandler db = new DatabaseHandler(game);
		db.addSetting(new Settings("totalscore", "0"));
		db.addSetting(new Settings("maxlevel", String.valueOf(maxLevel)));
	}

	public String maxLevel() {
		return new DatabaseHandler(game).getSetting("maxlevel").get_propertyValue();
	}

	/** Opens level n from the level select, with the levels before it won. */
	public void toLevel(final int n) throws ReflectiveOperationException {
		toMainMenu();
		// Level 1 is always open, so nothing is stored for it; for n = 4 this stores 3, which
		// opens levels 1 to 4.
		if (n > 1) {
			storeMaxLevel(n - 1);
		}
		tap(menuItem(0));
		tap(levelButton(n));
	}

	/** The HUD's top bar text: 0 enemies left, 1 HP, 2 chests left, 3 level. */
	public Text hudText(final int index) {
		return (Text) ((Entity) ResourcesManager.getInstance().camera.getHUD().getChildByIndex(2)).getChildByIndex(index);
	}

	/** The HUD's buttons: 3 jump, 4 shoot, 5 up, 6 down, 7 left, 8 right; 0 win text, 1 game over. */
	public IShape hud(final int index) {
		return (IShape) ResourcesManager.getInstance().camera.getHUD().getChildByIndex(index);
	}

	public Player player() {
		return LevelManager.getInstance().player;
	}

	/** Puts the player's body with its top-left corner at the point, as a jump or fall would. */
	public void putPlayer(final float x, final float y) {
		// The body's position is in metres at its centre, with 32 px to a metre, and the player is
		// 32 px wide and 64 px tall; so (650, 352) becomes (666 / 32, 384 / 32) = (20.8125, 12).
		// Waking the body makes gravity and contacts act on it at once.
		player().getBody().setTransform((x + 16) / 32, (y + 32) / 32, 0);
		player().getBody().setAwake(true);
	}

	/** The current level's children of the type. */
	public <T> List<T> children(final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		// Only direct children of the level are searched, in the order they were attached.
		final BaseLevel level = LevelManager.getInstance().level;
		for (int i = 0; i < level.getChildCount(); i++) {
			if (type.isInstance(level.getChildByIndex(i))) {
				found.add(type.cast(level.getChildByIndex(i)));
			}
		}
		return found;
	}

	/** Runs the action and gives the status it exits the process with. */
	public static int exitStatus(final Runnable action) {
		final SecurityManager previous = System.getSecurityManager();
		// The permission check allows everything, so only the exit check differs: System.exit
		// throws instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(final Permission permission) {
			}

			@Override
			public void checkExit(final int status) {
				throw new ExitException(status);
			}
		});
		try {
			// The previous manager is restored in finally, whether the action exits, throws or
			// returns.
			action.run();
		} catch (final ExitException e) {
			return e.status;
		} finally {
			System.setSecurityManager(previous);
		}
		// Reached only when the action returned without calling System.exit.
		throw new AssertionError("the process did not exit");
	}

	/**
	 * A SecurityException subclass, so it passes out of System.exit's own check unchanged and
	 * carries the status back to exitStatus.
	 */
	private static final class ExitException extends SecurityException {
		private static final long serialVersionUID = 1L;
		final int status;

		ExitException(final int status) {
			this.status = status;
		}
	}
}
