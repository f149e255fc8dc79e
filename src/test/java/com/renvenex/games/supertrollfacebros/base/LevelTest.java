package com.renvenex.games.supertrollfacebros.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renvenex.games.supertrollfacebros.GameDriver;
import com.renvenex.games.supertrollfacebros.dynamics.Bullet2;
import com.renvenex.games.supertrollfacebros.dynamics.Chest;
import com.renvenex.games.supertrollfacebros.dynamics.Enemy;
import com.renvenex.games.supertrollfacebros.dynamics.Lift;
import com.renvenex.games.supertrollfacebros.dynamics.Player;
import com.renvenex.games.supertrollfacebros.entities.Wall;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager.SceneType;

import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the levels from the level select, through the game's own code as Game joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	private static final String[] TRACKS = { "track_1.ogg", "Recall_of_the_Shadows.ogg",
			"Single_Ply_Prison_Mastered_mp_0.ogg", "Blitz_Kaskade.ogg", "Heavy_Fabric_0.ogg", "track_1.ogg",
			"track_1.ogg", "Heavy_Fabric_0.ogg", "Heavy_Fabric_0.ogg" };

	private GameDriver driver;

	@Before
	public void launch() {
		// Media sources are told apart by where their file starts in the package.
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset at " + offset);
		driver = GameDriver.launch();
	}

	private BaseLevel level() {
		return LevelManager.getInstance().level;
	}

	private Player player() {
		return driver.player();
	}

	private void shoot() {
		driver.keyDown(KeyEvent.KEYCODE_X);
		driver.keyUp(KeyEvent.KEYCODE_X);
	}

	private void walk(final int keyCode, final float untilX) {
		driver.keyDown(keyCode);
		assertTrue(driver.passUntil(30, () -> keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? player().getX() >= untilX
				: player().getX() <= untilX));
		driver.keyUp(keyCode);
	}

	private static <T> T last(final List<T> list) {
		return list.get(list.size() - 1);
	}

	@Test
	public void levelOneIsBuiltFromItsMapWithItsHudAndMusic() throws Exception {
		driver.toLevel(1);
		driver.pass(0.1);
		assertEquals(SceneType.SCENE_GAME, driver.scene().getSceneType());
		assertEquals(6, driver.children(Wall.class).size());
		assertEquals(2, driver.children(Enemy.class).size());
		assertEquals(3, driver.children(Chest.class).size());
		assertEquals(1, level().ladders.size());
		// The ladder and the three enemy walls are plain boxes.
		assertEquals(4, driver.children(Rectangle.class).size() - driver.children(Wall.class).size());
		final List<Lift> lifts = driver.children(Lift.class);
		assertEquals("horizontal", lifts.get(0).getType());
		assertEquals("vertical", lifts.get(1).getType());
		assertEquals(player(), level().getChildByIndex(level().getChildCount() - 1));
		assertEquals("Enemies Left: 2", driver.hudText(0).getText());
		assertEquals("HP: 100", driver.hudText(1).getText());
		assertEquals("Chests Left: 3", driver.hudText(2).getText());
		assertTrue(driver.hudText(2).isVisible());
		assertEquals("Level: 1", driver.hudText(3).getText());
		assertTrue(level().music.isPlaying());
		assertFalse(ResourcesManager.getInstance().mmusic.isPlaying());
	}

	@Test
	public void eachLevelLoadsItsOwnMapAndTrack() throws Exception {
		driver.toMainMenu();
		driver.storeMaxLevel(8);
		driver.tap(driver.menuItem(0));
		for (int n = 1; n <= 9; n++) {
			driver.tap(driver.levelButton(n));
			assertEquals(n == 1 ? 1000 : 560 + 20 * n, LevelManager.getInstance().enemiesContaner.get(0).getX(), 0);
			driver.pass(0.1);
			assertEquals("Level: " + n, driver.hudText(3).getText());
			try (AssetFileDescriptor track = driver.game.getAssets().openFd("audio/" + TRACKS[n - 1])) {
				assertEquals(DataSource.toDataSource(track.getFileDescriptor(), track.getStartOffset(), track.getLength()),
						shadowOf(level().music.getMediaPlayer()).getDataSource());
			}
			assertTrue(level().music.isPlaying());
			driver.keyDown(KeyEvent.KEYCODE_BACK);
		}
	}

	@Test
	public void arrowKeysMoveZJumpsOnlyOnGroundXShootsAndTheHudButtonsDoTheSame() throws Exception {
		driver.toLevel(2);
		driver.pass(0.5);
		final float startX = player().getX();
		driver.keyDown(KeyEvent.KEYCODE_DPAD_RIGHT);
		driver.pass(0.5);
		assertTrue(player().getX() > startX + 20);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		final float stopX = player().getX();
		driver.pass(0.3);
		assertEquals(stopX, player().getX(), 0.5);

		final float groundY = player().getY();
		driver.keyDown(KeyEvent.KEYCODE_Z);
		driver.pass(0.1);
		assertTrue(player().getY() < groundY - 20);
		final float risingSpeed = player().getBody().getLinearVelocity().y;
		driver.keyDown(KeyEvent.KEYCODE_Z);
		assertEquals(risingSpeed, player().getBody().getLinearVelocity().y, 0);
		assertTrue(driver.passUntil(2, () -> player().getBody().getLinearVelocity().y == 0));

		final int shots = driver.children(Bullet2.class).size();
		shoot();
		assertEquals(shots + 1, driver.children(Bullet2.class).size());
		assertFalse(player().isShooting);

		driver.touch(MotionEvent.ACTION_DOWN, driver.hud(7));
		driver.pass(0.5);
		assertTrue(player().getX() < stopX - 20);
		driver.touch(MotionEvent.ACTION_UP, driver.hud(7));
		assertEquals(0, player().getBody().getLinearVelocity().x, 0);
		driver.tap(driver.hud(3));
		assertTrue(player().getBody().getLinearVelocity().y < 0);
		final int moreShots = driver.children(Bullet2.class).size();
		driver.touch(MotionEvent.ACTION_DOWN, driver.hud(4));
		assertTrue(player().isShooting);
		assertEquals(moreShots + 1, driver.children(Bullet2.class).size());
		driver.touch(MotionEvent.ACTION_UP, driver.hud(4));
		assertFalse(player().isShooting);
	}

	@Test
	public void aShotFliesTheWayThePlayerFacesKillsAnEnemyAndStopsAtWallsAndLifts() throws Exception {
		driver.toLevel(1);
		driver.putPlayer(650, 352);
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 700);
		final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
		shoot();
		final Bullet2 rightShot = last(driver.children(Bullet2.class));
		final float shotX = rightShot.getX();
		driver.pass(0.1);
		assertTrue(rightShot.getX() > shotX + 20);
		for (int i = 0; i < 15 && !enemy.getIsDead(); i++) {
			driver.passUntil(1.1, enemy::getIsDead);
			shoot();
		}
		assertTrue(enemy.getIsDead());
		driver.pass(0.1);
		assertEquals("Enemies Left: 1", driver.hudText(0).getText());
		assertEquals(1, player().getScore());
		assertEquals(enemy, driver.children(Enemy.class).get(0));
		driver.pass(10.5);
		assertFalse(driver.children(Enemy.class).contains(enemy));

		driver.putPlayer(150, 352);
		walk(KeyEvent.KEYCODE_DPAD_LEFT, 100);
		shoot();
		final Bullet2 leftShot = last(driver.children(Bullet2.class));
		driver.pass(0.5);
		assertNull("stopped at the left wall", leftShot.getParent());

		driver.putPlayer(1480, 352);
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		shoot();
		final Bullet2 liftShot = last(driver.children(Bullet2.class));
		driver.pass(0.7);
		assertNull("stopped at the vertical lift", liftShot.getParent());
	}
}
