/*
 * Plays real levels through the running game and checks them from the outside: maps, HUD text,
 * music, movement, shooting, enemies, chests, ladders, lifts, camera, winning and losing. Every
 * test starts from a fresh launch and reaches a level through the menus with GameDriver. It then
 * moves the player with keys, HUD touches or putPlayer and lets the engine run for set times
 * before reading positions, counts and settings. The thresholds are tied to the level maps; level
 * 1 is used for most rules, and level 2 for winning, because its one enemy lies past its chest.
 */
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
import com.renvenex.games.supertrollfacebros.constants.LiftState;
import com.renvenex.games.supertrollfacebros.db.DatabaseHandler;
import com.renvenex.games.supertrollfacebros.db.Settings;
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
	/**
	 * The expected music file for each level, in level order, so level n uses index n - 1.
	 */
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
		// Gives the walk 30 s to reach the x position in the key's direction; the test fails if it
		// never does.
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
		// Level 1's map yields 6 walls, 2 enemies and 3 chests.
		assertEquals(6, driver.children(Wall.class).size());
		assertEquals(2, driver.children(Enemy.class).size());
		assertEquals(3, driver.children(Chest.class).size());
		assertEquals(1, level().ladders.size());
		// The ladder and the three enemy walls are plain boxes.
		assertEquals(4, driver.children(Rectangle.class).size() - driver.children(Wall.class).size());
		final List<Lift> lifts = driver.children(Lift.class);
		assertEquals("horizontal", lifts.get(0).getType());
		assertEquals("vertical", lifts.get(1).getType());
		// The player is attached after everything else in the map, so he is the last child and is
		// drawn on top.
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
			// Only the first level is opened through toLevel; the others are reached from the same
			// level select, because BACK at the end of each pass returns there.
			driver.tap(driver.levelButton(n));
			// Each level's first enemy starts at its own x, so a wrong map shows here: 1000 for
			// level 1, otherwise 560 + 20n, for example 600 for level 2 and 740 for level 9.
			assertEquals(n == 1 ? 1000 : 560 + 20 * n, LevelManager.getInstance().enemiesContaner.get(0).getX(), 0);
			driver.pass(0.1);
			assertEquals("Level: " + n, driver.hudText(3).getText());
			// openFd gives the asset's start offset, which the transform set in launch turns into
			// the same name the media player received.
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
		driver.pass(1);
		// One metre a second is 32 px at 32 px to a metre, within 2 px.
		assertEquals("one metre (32 px) a second", startX + 32, player().getX(), 2);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_RIGHT);
		final float stopX = player().getX();
		driver.pass(0.3);
		// Releasing the key stops him within 0.5 px over the next 0.3 s.
		assertEquals(stopX, player().getX(), 0.5);

		final float groundY = player().getY();
		driver.keyDown(KeyEvent.KEYCODE_Z);
		driver.pass(0.1);
		assertTrue(player().getY() < groundY - 20);
		final float risingSpeed = player().getBody().getLinearVelocity().y;
		// A second jump in mid-air leaves the rising speed exactly as it was, because jumping
		// needs ground.
		driver.keyDown(KeyEvent.KEYCODE_Z);
		assertEquals(risingSpeed, player().getBody().getLinearVelocity().y, 0);
		// A vertical speed of 0 means he has landed again.
		assertTrue(driver.passUntil(2, () -> player().getBody().getLinearVelocity().y == 0));

		final int shots = driver.children(Bullet2.class).size();
		shoot();
		assertEquals(shots + 1, driver.children(Bullet2.class).size());
		// A key shot fires once and does not leave the player in the shooting state.
		assertFalse(player().isShooting);

		// HUD child 7 is the left button; holding it for 1 s must carry him more than 20 px left.
		driver.touch(MotionEvent.ACTION_DOWN, driver.hud(7));
		driver.pass(1);
		assertTrue(player().getX() < stopX - 20);
		driver.touch(MotionEvent.ACTION_UP, driver.hud(7));
		// Lifting the finger stops the horizontal movement at once, with no sliding.
		assertEquals(0, player().getBody().getLinearVelocity().x, 0);
		driver.tap(driver.hud(3));
		// Screen y grows downward, so a negative vertical speed means the jump button sent him
		// upward.
		assertTrue(player().getBody().getLinearVelocity().y < 0);
		final int moreShots = driver.children(Bullet2.class).size();
		// The shoot button fires on the press and keeps isShooting set until release.
		driver.touch(MotionEvent.ACTION_DOWN, driver.hud(4));
		assertTrue(player().isShooting);
		assertEquals(moreShots + 1, driver.children(Bullet2.class).size());
		driver.touch(MotionEvent.ACTION_UP, driver.hud(4));
		assertFalse(player().isShooting);
	}

	@Test
	public void aShotFliesTheWayThePlayerFacesKillsAnEnemyAndStopsAtWallsAndLifts() throws Exception {
		driver.toLevel(1);
		// Starting at x 650 and walking to 700 leaves him facing right, toward the first enemy.
		driver.putPlayer(650, 352);
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 700);
		final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
		shoot();
		final Bullet2 rightShot = last(driver.children(Bullet2.class));
		final float shotX = rightShot.getX();
		driver.pass(0.1);
		assertTrue(rightShot.getX() > shotX + 20);
		// Up to 15 shots, each with up to 1.1 s to land, before the test gives up.
		for (int i = 0; i < 15 && !enemy.getIsDead(); i++) {
			driver.passUntil(1.1, enemy::getIsDead);
			shoot();
		}
		assertTrue(enemy.getIsDead());
		driver.pass(0.1);
		assertEquals("Enemies Left: 1", driver.hudText(0).getText());
		assertEquals(1, player().getScore());
		// The dead enemy stays in the level for now, and is gone after a further 10.5 s.
		assertEquals(enemy, driver.children(Enemy.class).get(0));
		driver.pass(10.5);
		assertFalse(driver.children(Enemy.class).contains(enemy));

		driver.putPlayer(150, 352);
		walk(KeyEvent.KEYCODE_DPAD_LEFT, 100);
		shoot();
		final Bullet2 leftShot = last(driver.children(Bullet2.class));
		driver.pass(0.5);
		// A shot that has stopped is detached, so its parent is null.
		assertNull("stopped at the left wall", leftShot.getParent());

		driver.putPlayer(1480, 352);
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 1500);
		shoot();
		final Bullet2 liftShot = last(driver.children(Bullet2.class));
		driver.pass(0.7);
		assertNull("stopped at the vertical lift", liftShot.getParent());
	}

	@Test
	public void enemiesSleepUntilTheCameraComesThenWalkTurnAndShootTwentyHpAShot() throws Exception {
		driver.toLevel(1);
		final Enemy near = LevelManager.getInstance().enemiesContaner.get(0);
		final Enemy far = LevelManager.getInstance().enemiesContaner.get(1);
		driver.pass(0.1);
		// Only the enemy the camera reaches at the start is awake; the far one's body is inactive.
		assertTrue(near.getBody().isActive());
		assertFalse(far.getBody().isActive());
		float nearest = near.getX();
		for (int i = 0; i < 60; i++) {
			driver.pass(0.1);
			nearest = Math.min(nearest, near.getX());
		}
		// Its leftmost x lies between 915 and 930, and it then moves back more than 50 px, so it
		// turned at its enemy wall rather than wandering on.
		assertTrue("turned at its enemy wall", nearest > 915 && nearest < 930 && near.getX() > nearest + 50);
		assertTrue(driver.passUntil(5, () -> !driver.children(Bullet2.class).isEmpty()));

		// Moving the player to x 1000 pulls the camera along, and that wakes the far enemy.
		driver.putPlayer(1000, 352);
		driver.pass(0.1);
		assertTrue(far.getBody().isActive());
		float farthest = far.getX();
		for (int i = 0; i < 60; i++) {
			driver.pass(0.1);
			farthest = Math.max(farthest, far.getX());
		}
		// The far enemy turns at a wall between x 1840 and 1856 and heads back more than 50 px.
		assertTrue("turned at the wall", farthest > 1840 && farthest < 1856 && far.getX() < farthest - 50);

		driver.putPlayer(700, 352);
		final int hp = player().getHP();
		assertTrue(driver.passUntil(30, () -> player().getHP() < hp));
		// One enemy shot costs exactly 20 HP.
		assertEquals(hp - 20, player().getHP());
		driver.pass(0.1);
		assertEquals("HP: " + (hp - 20), driver.hudText(1).getText());
	}

	@Test
	public void touchingAChestOpensItOnce() throws Exception {
		driver.toLevel(1);
		final Chest chest = driver.children(Chest.class).get(0);
		// Tile 0 is the closed chest and tile 1 the open one.
		assertEquals(0, chest.getCurrentTileIndex());
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 260);
		assertEquals(1, chest.getCurrentTileIndex());
		assertEquals(2, LevelManager.getInstance().unopenedChests);
		walk(KeyEvent.KEYCODE_DPAD_LEFT, 150);
		driver.pass(0.1);
		// Passing the open chest again changes neither its tile nor the count of chests left.
		assertEquals(1, chest.getCurrentTileIndex());
		assertEquals("Chests Left: 2", driver.hudText(2).getText());
	}

	@Test
	public void onALadderGravityAndJumpingAreOffAndUpAndDownClimb() throws Exception {
		driver.toLevel(1);
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 395);
		driver.pass(0.2);
		// Standing on the ladder sets gravity scale to 0.
		assertEquals(0, player().getBody().getGravityScale(), 0);
		final float foot = player().getY();
		driver.keyDown(KeyEvent.KEYCODE_Z);
		driver.pass(0.3);
		// Z does nothing on the ladder: within 0.3 s his height moves less than 1 px.
		assertEquals(foot, player().getY(), 1);

		driver.keyDown(KeyEvent.KEYCODE_DPAD_UP);
		driver.pass(1.5);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_UP);
		final float high = player().getY();
		assertTrue(high < foot - 40);
		driver.pass(0.5);
		// With gravity off, he stays at the height he climbed to after letting go.
		assertEquals(high, player().getY(), 1);
		driver.keyDown(KeyEvent.KEYCODE_DPAD_DOWN);
		driver.pass(1);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(player().getY() > high + 20);
	}

	@Test
	public void aHorizontalLiftCarriesThePlayerAndAVerticalOneMovesItsSizeWhenSteppedOnAndBackNextTime()
			throws Exception {
		driver.toLevel(1);
		final Lift horizontal = driver.children(Lift.class).get(0);
		final Lift vertical = driver.children(Lift.class).get(1);
		// 420 - 64 - 2 puts the feet of a 64 px tall player 2 px above y 420, so he drops straight
		// onto the lift.
		driver.putPlayer(horizontal.getX() + 32, 420 - 64 - 2);
		driver.pass(0.3);
		final float playerX = player().getX();
		final float liftX = horizontal.getX();
		driver.pass(1);
		// The lift covers 32 px in one second, and the player moves with it within 3 px.
		assertEquals(32, horizontal.getX() - liftX, 2);
		assertEquals(horizontal.getX() - liftX, player().getX() - playerX, 3);
		// Walking against it holds the player still; once it turns, he walks with it at twice the speed.
		assertTrue(driver.passUntil(4, () -> horizontal.getX() >= 1216 + 128 - 8));
		driver.keyDown(KeyEvent.KEYCODE_DPAD_LEFT);
		driver.putPlayer(horizontal.getX() + 8, 420 - 64 - 2);
		assertTrue(driver.passUntil(1, () -> horizontal.getlState() == LiftState.RIGHT));
		driver.pass(0.1);
		// His walking speed of 1 m/s left and the lift's 1 m/s left add up to -2.
		assertEquals(-2, player().getBody().getLinearVelocity().x, 0);
		driver.keyUp(KeyEvent.KEYCODE_DPAD_LEFT);

		driver.putPlayer(vertical.getX() + 32, 384 - 64 - 2);
		// Stepping on the vertical lift raises it by 96 px, from y 384 to 288.
		assertTrue(driver.passUntil(4, () -> vertical.getY() <= 384 - 96 + 1));
		driver.pass(0.5);
		assertEquals(384 - 96, vertical.getY(), 2);
		// Jumping off it and landing again sends it back down to y 384.
		driver.keyDown(KeyEvent.KEYCODE_Z);
		assertTrue(driver.passUntil(5, () -> vertical.getY() >= 384 - 1));
		driver.pass(0.5);
		assertEquals(384, vertical.getY(), 2);
	}

	@Test
	public void theCameraFollowsThePlayerInsideTheMap() throws Exception {
		driver.toLevel(1);
		driver.pass(0.1);
		final org.andengine.engine.camera.Camera camera = ResourcesManager.getInstance().camera;
		// The camera starts centred on half of the 800 by 480 view.
		assertEquals(400, camera.getCenterX(), 0);
		assertEquals(240, camera.getCenterY(), 0);
		driver.putPlayer(1000, 352);
		driver.pass(0.2);
		assertEquals(player().getX(), camera.getCenterX(), 1);
		driver.putPlayer(1800, 352);
		driver.pass(0.2);
		// Near the right end the camera stops with its centre at 1920 - 400 = 1520, so its right
		// edge rests at x 1920.
		assertEquals(1920 - 400, camera.getCenterX(), 0);
		assertEquals(240, camera.getCenterY(), 0);
	}

	/** Opens level 2's chest on the way to its enemy and shoots the enemy. */
	private void winLevelTwo() {
		walk(KeyEvent.KEYCODE_DPAD_RIGHT, 300);
		final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
		for (int i = 0; i < 15 && !enemy.getIsDead(); i++) {
			shoot();
			driver.passUntil(1.1, enemy::getIsDead);
		}
		// Waits up to 1 s for the won text once the enemy is dead.
		assertTrue(driver.passUntil(1, () -> level().wonText.isVisible()));
	}

	@Test
	public void winningSavesTheLevelAsMaxLevelNeverLoweredAndOpensTheNext() throws Exception {
		driver.toLevel(2);
		winLevelTwo();
		// Right after the win, the stored value is still the 1 that toLevel wrote before opening
		// level 2.
		assertEquals("1", driver.maxLevel());
		driver.pass(9.5);
		// The level is still up at 9.5 s and the level select is back by 10.1 s, with max level 2
		// saved and level 3 open.
		assertEquals(SceneType.SCENE_GAME, driver.scene().getSceneType());
		driver.pass(0.6);
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());
		assertEquals("2", driver.maxLevel());
		assertEquals(1, driver.levelButton(3).getChildCount());

		// Raising the stored value to 5 and winning level 2 again must leave it at 5, so a win
		// never lowers it.
		new DatabaseHandler(driver.game).updateSetting(new Settings("maxlevel", "5"));
		driver.tap(driver.levelButton(2));
		winLevelTwo();
		driver.pass(10.1);
		assertEquals("5", driver.maxLevel());
		assertEquals(1, driver.levelButton(6).getChildCount());
	}

	@Test
	public void fallingBelowTheMapOrLosingAllHpIsGameOverAndKeepsProgress() throws Exception {
		driver.toLevel(1);
		driver.pass(0.1);
		// Dropped at (1400, 300), the player falls below the map and dies within 2 s.
		driver.putPlayer(1400, 300);
		assertTrue(driver.passUntil(2, () -> player().isDead));
		driver.pass(0.1);
		assertTrue(level().gameOverText.isVisible());
		driver.pass(10.1);
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());
		// A game over saves nothing, so max level stays 0.
		assertEquals("0", driver.maxLevel());

		driver.tap(driver.levelButton(1));
		driver.putPlayer(700, 352);
		// Standing at x 700 in the enemy's line of fire, he is shot until his HP reaches 0, which
		// may take up to 120 s.
		assertTrue(driver.passUntil(120, () -> player().isDead));
		assertEquals(0, player().getHP());
		driver.pass(0.1);
		assertTrue(level().gameOverText.isVisible());
		driver.pass(10.1);
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());
		assertEquals("0", driver.maxLevel());
	}

	@Test
	public void backDuringALevelGoesToTheLevelSelectAndDisposesTheLevel() throws Exception {
		driver.toLevel(1);
		driver.pass(0.5);
		final BaseLevel level = level();
		driver.keyDown(KeyEvent.KEYCODE_BACK);
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());
		// Leaving the level removes the HUD from the camera and switches the level's music back to
		// the menu's.
		assertNull(ResourcesManager.getInstance().camera.getHUD());
		assertFalse(level.music.isPlaying());
		assertTrue(ResourcesManager.getInstance().mmusic.isPlaying());
		// Z is no longer handled once the level is gone, so onKeyDown returns false.
		assertFalse(driver.game.onKeyDown(KeyEvent.KEYCODE_Z, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_Z)));
	}
}
