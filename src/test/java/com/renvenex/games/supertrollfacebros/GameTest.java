/*
 * Drives a freshly launched game through its opening screens and checks what the player sees at
 * each step: the timed splash, the main menu and its three items, and the level select. Progress
 * comes from the settings table, which the game seeds on first launch and GameDriver can write
 * beforehand.
 */
package com.renvenex.games.supertrollfacebros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game and goes through its menus. "mvn -B test -Dtest=GameTest" starts the game in
 * its host.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void startShowsTheSplashAndSixSecondsLaterTheMainMenuWithItsMusic() {
		final GameDriver driver = GameDriver.launch();
		assertEquals(SceneType.SCENE_SPLASH, driver.scene().getSceneType());
		// 5.8 s and then a further 0.3 s put the switch from splash to menu between 5.8 s and 6.1
		// s.
		driver.pass(5.8);
		assertEquals(SceneType.SCENE_SPLASH, driver.scene().getSceneType());
		driver.pass(0.3);
		assertEquals(SceneType.SCENE_MENU, driver.scene().getSceneType());
		assertTrue(ResourcesManager.getInstance().mmusic.isPlaying());
		// The splash region is gone after the switch, because createMenuScene unloads the splash
		// screen.
		assertEquals(null, ResourcesManager.getInstance().splash_region);
	}

	@Test
	public void playOpensTheLevelSelect() throws Exception {
		final GameDriver driver = GameDriver.launch();
		driver.toLevelSelect();
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());
	}

	@Test
	public void creditsShowsTheCreditsDialog() throws Exception {
		final GameDriver driver = GameDriver.launch();
		driver.toMainMenu();
		driver.tap(driver.menuItem(1));
		final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Credits", shadowOf(dialog).getTitle().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(SceneType.SCENE_MENU, driver.scene().getSceneType());
	}

	@Test
	public void quitFinishesTheActivityAndExitsAsDoesBackOnTheMainMenu() throws Exception {
		final GameDriver driver = GameDriver.launch();
		driver.toMainMenu();
		final org.andengine.entity.shape.IShape quit = driver.menuItem(2);
		// Only the finger's release triggers Quit, so the press is sent first and the release
		// inside exitStatus, where System.exit can be caught.
		driver.touch(MotionEvent.ACTION_DOWN, quit);
		assertEquals(0, GameDriver.exitStatus(() -> driver.touch(MotionEvent.ACTION_UP, quit)));
		assertTrue(driver.game.isFinishing());

		final GameDriver again = GameDriver.launch();
		again.toMainMenu();
		// A new launch is needed because the first activity has already finished.
		assertEquals(0, GameDriver.exitStatus(() -> again.keyDown(KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void firstLaunchSeedsTheSettingsAndOpensOnlyLevelOne() throws Exception {
		final GameDriver driver = GameDriver.launch();
		driver.toLevelSelect();
		assertEquals("0", driver.maxLevel());
		assertEquals("0", new com.renvenex.games.supertrollfacebros.db.DatabaseHandler(driver.game)
				.getSetting("totalscore").get_propertyValue());
		// An open level's button carries one child, its number, and a locked one has none.
		assertEquals(1, driver.levelButton(1).getChildCount());
		assertEquals(0, driver.levelButton(2).getChildCount());

		// Tapping a locked level does nothing, so the level select stays up.
		driver.tap(driver.levelButton(2));
		assertEquals(SceneType.SCENE_LEVEL, driver.scene().getSceneType());

		driver.keyDown(KeyEvent.KEYCODE_BACK);
		assertEquals(SceneType.SCENE_MENU, driver.scene().getSceneType());
	}

	@Test
	public void levelsUpToOneAfterTheStoredMaxLevelAreOpen() throws Exception {
		final GameDriver driver = GameDriver.launch();
		driver.toMainMenu();
		driver.storeMaxLevel(3);
		driver.tap(driver.menuItem(0));
		for (int k = 1; k <= 9; k++) {
			// A stored max level of 3 opens levels 1 to 4 and locks 5 to 9.
			assertEquals("level " + k, k <= 4 ? 1 : 0, driver.levelButton(k).getChildCount());
		}
		driver.tap(driver.levelButton(4));
		assertEquals(SceneType.SCENE_GAME, driver.scene().getSceneType());
		// loadGameScene stops the menu music before the level starts.
		assertFalse(ResourcesManager.getInstance().mmusic.isPlaying());
	}
}
