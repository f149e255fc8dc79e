/*
 * Checks the game rules below the level's screens. It feeds built contacts straight into a running
 * level's contact listener, calls Player's damage and jump methods directly, and reads the
 * settings table. Each contact case runs twice, with the fixtures in both orders, because the
 * listener must not depend on which fixture Box2D reports first.
 */
package com.renvenex.games.supertrollfacebros.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.renvenex.games.supertrollfacebros.GameDriver;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.constants.EnemySensors;
import com.renvenex.games.supertrollfacebros.constants.LiftState;
import com.renvenex.games.supertrollfacebros.db.DatabaseHandler;
import com.renvenex.games.supertrollfacebros.db.Settings;
import com.renvenex.games.supertrollfacebros.dynamics.Bullet;
import com.renvenex.games.supertrollfacebros.dynamics.Bullet2;
import com.renvenex.games.supertrollfacebros.dynamics.Enemy;
import com.renvenex.games.supertrollfacebros.dynamics.Lift;
import com.renvenex.games.supertrollfacebros.dynamics.Player;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the levels rest on: the contact listener, damage, lifts and the settings table.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/** A contact between two real fixtures, in the order given. */
	private static final class Touch extends Contact {
		/**
		 * Only getFixtureA and getFixtureB are overridden; the base Contact is given a null world
		 * and an address of 0.
		 */
		private final Fixture a;
		private final Fixture b;

		Touch(final Fixture a, final Fixture b) {
			super(null, 0);
			this.a = a;
			this.b = b;
		}

		@Override
		public Fixture getFixtureA() {
			return a;
		}

		@Override
		public Fixture getFixtureB() {
			return b;
		}
	}

	private static Fixture fixture(final Body body, final Object userData) {
		for (final Fixture fixture : body.getFixtureList()) {
			// A null userData finds the fixture that has no user data.
			if (userData == null ? fixture.getUserData() == null : userData.equals(fixture.getUserData())) {
				return fixture;
			}
		}
		throw new AssertionError("no fixture " + userData);
	}

	/**
	 * With swapped true, the same pair is handed over in the other order, B before A.
	 */
	private static Touch touch(final Fixture one, final Fixture other, final boolean swapped) {
		return swapped ? new Touch(other, one) : new Touch(one, other);
	}

	private GameDriver driver;

	private BaseLevel playLevelOne() throws Exception {
		driver = GameDriver.launch();
		driver.toLevel(1);
		driver.pass(0.5);
		return LevelManager.getInstance().level;
	}

	@Test
	public void enemySensorsTurnTheEnemyAndThePlayersBodyTakesDamageWhicheverFixtureComesFirst() throws Exception {
		final BaseLevel level = playLevelOne();
		final ContactListener listener = level.contactListener();
		final Player player = LevelManager.getInstance().player;
		final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
		final Fixture other = LevelManager.getInstance().enemiesContaner.get(1).getBody().getFixtureList().get(0);
		for (final boolean swapped : new boolean[] { false, true }) {
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.LEFT), other, swapped));
			// Each sensor sets the walking direction by itself: LEFT gives +1, BOTTOM gives -1,
			// and LEFT followed by RIGHT ends at -1, because the last contact wins.
			assertEquals(1, enemy.getBody().getLinearVelocity().x, 0);
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.BOTTOM), other, swapped));
			assertEquals(-1, enemy.getBody().getLinearVelocity().x, 0);
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.LEFT), other, swapped));
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.RIGHT), other, swapped));
			assertEquals(-1, enemy.getBody().getLinearVelocity().x, 0);
			final int hp = player.getHP();
			listener.beginContact(touch(fixture(player.getBody(), "playerbody"), other, swapped));
			// Touching the player's body fixture costs 20 HP in either order.
			assertEquals(hp - 20, player.getHP());
		}
	}

	@Test
	public void feetCountGroundAndChainToALiftAndAShotKillsAnEnemyWhicheverFixtureComesFirst() throws Exception {
		final BaseLevel level = playLevelOne();
		final ContactListener listener = level.contactListener();
		final Player player = LevelManager.getInstance().player;
		final Lift lift = driver.children(Lift.class).get(0);
		final Fixture feet = fixture(player.getBody(), "playerFeet");
		final Fixture liftFixture = lift.getBody().getFixtureList().get(0);
		for (final boolean swapped : new boolean[] { false, true }) {
			// Lifted off the floor, the feet touch nothing and the player can't jump.
			player.getBody().setTransform(10, 2, 0);
			driver.pass(0.02);
			player.jump();
			// Without ground, jump does not set the full jump speed of -9 m/s.
			assertTrue(player.getBody().getLinearVelocity().y > -9);
			listener.beginContact(touch(feet, liftFixture, swapped));
			player.jump();
			// Feet touching a lift count as ground, so jump sets the vertical speed to exactly -9
			// m/s.
			assertEquals(-9, player.getBody().getLinearVelocity().y, 0);
			listener.endContact(touch(feet, liftFixture, swapped));
			player.getBody().setLinearVelocity(0, 0);
			player.jump();
			// After endContact he has no ground again; his speed was reset to 0, and jump leaves
			// it there.
			assertEquals(0, player.getBody().getLinearVelocity().y, 0);
		}

		for (final boolean swapped : new boolean[] { false, true }) {
			final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
			final Bullet shot = new Bullet(100, 100, ResourcesManager.getInstance().vbom, level.camera,
					LevelManager.getInstance().physicsWorld, Action.MOVELEFT, enemy, level.bullet_region, level.mParticleTexture);
			// A Bullet hitting the enemy's TOP sensor kills it, removes it from the enemy list and
			// queues the shot for removal from the physics world.
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.TOP), shot.getBody().getFixtureList().get(0), swapped));
			assertTrue(enemy.getIsDead());
			assertFalse(LevelManager.getInstance().enemiesContaner.contains(enemy));
			assertTrue(LevelManager.getInstance().physicsMustRemoveObjectsQueue.contains(shot));
			// A second shot on the dead enemy in the same step is only destroyed.
			final Bullet second = new Bullet(100, 100, ResourcesManager.getInstance().vbom, level.camera,
					LevelManager.getInstance().physicsWorld, Action.MOVELEFT, enemy, level.bullet_region, level.mParticleTexture);
			listener.beginContact(touch(fixture(enemy.getBody(), EnemySensors.LEFT), second.getBody().getFixtureList().get(0), swapped));
			assertTrue(LevelManager.getInstance().physicsMustRemoveObjectsQueue.contains(second));
		}
	}

	@Test
	public void aShotHurtsThePlayerOnceAndADeadPlayerNoMore() throws Exception {
		final BaseLevel level = playLevelOne();
		final Player player = LevelManager.getInstance().player;
		final Enemy enemy = LevelManager.getInstance().enemiesContaner.get(0);
		final Bullet2 shot = new Bullet2(0, 0, level.vbom, Action.MOVELEFT, enemy, level.bullet_region);
		// The same shot twice costs only 20 (100 → 80); a new shot costs 20 more (→ 60), and
		// kill(60) brings him to 0 and dead.
		player.kill(20, shot);
		player.kill(20, shot);
		assertEquals(80, player.getHP());
		player.kill(20, new Bullet2(0, 0, level.vbom, Action.MOVELEFT, enemy, level.bullet_region));
		assertEquals(60, player.getHP());
		player.kill(60);
		assertTrue(player.isDead);
		// Once he is dead, neither a new shot nor plain damage changes his HP.
		player.kill(20, new Bullet2(0, 0, level.vbom, Action.MOVELEFT, enemy, level.bullet_region));
		player.kill(20);
		assertEquals(0, player.getHP());
	}

	@Test
	public void aHorizontalLiftTurnsBackAtTheEndOfItsRun() throws Exception {
		driver = GameDriver.launch();
		driver.toLevel(1);
		final Lift lift = driver.children(Lift.class).get(0);
		final float start = lift.getBody().getPosition().x;
		assertEquals(LiftState.LEFT, lift.getlState());
		assertTrue(driver.passUntil(6, () -> lift.getlState() == LiftState.RIGHT));
		// The lift runs 4 m (128 px) to the right, then turns at -1 m/s, and comes back to its
		// start at +1 m/s.
		assertEquals(start + 4, lift.getBody().getPosition().x, 0.1);
		assertEquals(-1, lift.getBody().getLinearVelocity().x, 0);
		assertTrue(driver.passUntil(6, () -> lift.getlState() == LiftState.LEFT));
		assertEquals(start, lift.getBody().getPosition().x, 0.1);
		assertEquals(1, lift.getBody().getLinearVelocity().x, 0);
	}

	@Test
	public void updatingANameTheSettingsDoNotHoldChangesNothing() {
		final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addSetting(new Settings("maxlevel", "3"));
		// updateSetting returns the number of rows changed: 0 for a name not in the table, which
		// also adds no row.
		assertEquals(0, db.updateSetting(new Settings("totalscore", "7")));
		assertEquals(1, db.getSettingsCount());
		assertEquals(1, db.updateSetting(new Settings("maxlevel", "4")));
		assertEquals("4", db.getSetting("maxlevel").get_propertyValue());
	}
}
