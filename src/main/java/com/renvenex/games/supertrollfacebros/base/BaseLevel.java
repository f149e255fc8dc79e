/*
 * Runs one playable platformer level: it builds the touch HUD, a Box2D world with a contact
 * listener, and the objects read from a TMX map, then drives gameplay each frame. createScene
 * fixes the setup order: subclass resources, background, HUD, physics, then the map, because later
 * steps read fields set by earlier ones. Map objects get bodies in the world kept by the
 * LevelManager singleton, which also holds the player, enemy list, chest count and a queue of
 * physics objects to remove. onManagedUpdate then steps physics, checks chests and ladders,
 * updates HUD text, handles winning, death and falling off the map, and moves the camera.
 */
package com.renvenex.games.supertrollfacebros.base;

import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.constants.EnemySensors;
import com.renvenex.games.supertrollfacebros.db.DatabaseHandler;
import com.renvenex.games.supertrollfacebros.db.Settings;
import com.renvenex.games.supertrollfacebros.dynamics.Bullet;
import com.renvenex.games.supertrollfacebros.dynamics.Chest;
import com.renvenex.games.supertrollfacebros.dynamics.Enemy;
import com.renvenex.games.supertrollfacebros.dynamics.Lift;
import com.renvenex.games.supertrollfacebros.dynamics.Player;
import com.renvenex.games.supertrollfacebros.entities.Wall;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;
import com.renvenex.games.supertrollfacebros.manager.SceneManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public abstract class BaseLevel extends BaseScene
{
	/**
	 * Level music; subclasses must assign it before loadLevel runs, because loadLevel calls play()
	 * and the win and death paths call stop().
	 */
	protected Music music;
	// Hud elements
	protected HUD gameHUD;
	/**
	 * HUD counters on the top bar, rewritten every frame; chestsLeft starts hidden and loadLevel
	 * shows it only for levels with unopened chests.
	 */
	private Text enemiesLeft,levelText,chestsLeft;

	// Managers
	protected int levelNumber;
	/**
	 * Built in createScene before loadLevel uses it; its tile-properties listener ignores tile
	 * properties.
	 */
	protected TMXLoader tmxLoader;
	/**
	 * Map of the current level; its tile size times row and column counts gives the level size in
	 * pixels used for camera limits and the fall-off kill.
	 */
	protected TMXTiledMap mTMXTiledMap;
	/**
	 * Once true, onManagedUpdate still calls super but skips all gameplay; set when the back key
	 * leaves the level.
	 */
	protected boolean stopManagedUpdate;

	// Controllers
	protected TextureRegion tiledTextureleftarrow, tiledTextureTopArrow, tiledTextureBottomArrow, tiledTexturerightarrow,
			tiledTextureJump, tiledTextureshoot;

	// Font
	protected Font mfont, mgameOver, mWon;
	/**
	 * Centred overlays shown on death or on completing the stage.
	 */
	protected Text gameOverText, wonText;
	// Audios
	protected Sound jumpSound, shootSound, keyJiggleSound, dieSound;

	// Graphics
	protected TextureRegion parallaxBgRegion;
	/**
	 * Tiled regions cut into frames in loadGraphics: player and enemy 3x5 (15 frames), bullet 3x1,
	 * chest 2x1.
	 */
	protected TiledTextureRegion player_region, bullet_region, enemy_region, chestRegion;
	protected TextureRegion gun_region, lift_region;
	/**
	 * Main atlas for controls and sprites; regions get positions only after build() runs in
	 * loadGraphics.
	 */
	protected BuildableBitmapTextureAtlas gameTextureAtlas;

	/**
	 * Seconds since death and since stage completion; each leaves the level once it passes 10.
	 */
	protected float afterdeadtime, afterwintime; // for before unloading scene
	// Objects
	public ArrayList<Chest> chests;
	/**
	 * Invisible ladder rectangles from the map; if the player overlaps any of them, jumping and
	 * gravity are off for that frame.
	 */
	protected ArrayList<Rectangle> ladders;
	/**
	 * Map size in pixels, set at the end of createScene and read by the camera clamp.
	 */
	private int tileMapHeight, tileMapWidth;
	protected Text hpText;
	protected BuildableBitmapTextureAtlas mBuildableBitmapTextureAtlas; // particle point
	protected ITextureRegion mParticleTexture;
	/**
	 * Shared by the win and death paths so the menu music is prepared once per level, even though
	 * both paths run on every frame.
	 */
	protected boolean preparingMenuMusic =false;
	/**
	 * Called first in createScene's resource step; it must load the fonts, textures and sounds
	 * that createHUD and loadLevel read, for example via loadFonts, loadAudio and loadGraphics.
	 */
	public abstract void loadResources();

	@Override
	public void createScene()
	{
		LevelManager.getInstance();
		// Resets the shared manager before this level fills it with a new world, player and
		// objects.
		LevelManager.prepareManager();
		// Replaces the removal queue with a copy-on-write list, which lets the per-frame drain
		// loop remove entries while iterating it.
		LevelManager.getInstance().physicsMustRemoveObjectsQueue = new CopyOnWriteArrayList<RemoveAblePhysicsObject>();
		loadResources();
		createBackground();
		// createHUD must come after loadResources because it reads the arrow, jump and shoot
		// texture regions and the fonts.
		createHUD();
		// Physics must exist before loadLevel, which adds wall, enemy-wall and lift bodies to this
		// world.
		createPhysics();
		tmxLoader = new TMXLoader(activity.getAssets(), engine.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				vbom, new TMXLoader.ITMXTilePropertiesListener()
				{
					@Override
					public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap,
							final TMXLayer pTMXLayer, final TMXTile pTMXTile,
							final TMXProperties<TMXTileProperty> pTMXTileProperties)
					{
						// Tile properties are not used; level content comes from the object groups
						// read in loadLevel.
						return;
					}
				});
		// Both lists must exist before loadLevel, which adds chests and ladders to them.
		ladders = new ArrayList<Rectangle>();
		chests = new ArrayList<Chest>();
		/* LOAD LEVEL */
		loadLevel();
		// For example, 32-pixel tiles in 30 rows give 960 pixels of height.
		tileMapHeight = mTMXTiledMap.getTileHeight() * mTMXTiledMap.getTileRows();
		tileMapWidth = mTMXTiledMap.getTileWidth() * mTMXTiledMap.getTileColumns();

	}

	/**
	 * Gravity points down at SensorManager.GRAVITY_EARTH (about 9.81), and the false argument
	 * turns off body sleeping.
	 */
	private void createPhysics()
	{
		// Game Level

		LevelManager.getInstance().physicsWorld = new PhysicsWorld(new Vector2(0, SensorManager.GRAVITY_EARTH), false);
		// The listener carries all game rules for contacts: player damage, foot counting, lifts,
		// enemy turning and bullets.
		LevelManager.getInstance().physicsWorld.setContactListener(contactListener());

	}

	protected ContactListener contactListener()
	{
		ContactListener contactListener = new ContactListener()
		{
			@Override
			public void beginContact(Contact contact)
			{
				// Box2D gives no order for the two fixtures, so each rule below is checked once
				// with A as the subject and once with B.
				final Fixture x1 = contact.getFixtureA();
				final Fixture x2 = contact.getFixtureB();

				// A fixture tagged "playerbody" deals 20 damage to the Player stored on its body,
				// whatever it touched.
				if (x1.getUserData() != null && x1.getUserData().equals("playerbody"))
				{
					final Player pl = (Player) x1.getBody().getUserData();
					if (pl != null)
						pl.kill(20);
				}
				if (x2.getUserData() != null && x2.getUserData().equals("playerbody"))
				{
					final Player pl = (Player) x2.getBody().getUserData();
					if (pl != null)
						pl.kill(20);
				}
				// Foot contacts are counted up here and down in endContact, so the player stays
				// grounded while any contact remains; standing on a Lift starts it, and a
				// horizontal lift also chains the player.
				if (x2.getUserData() != null && x2.getUserData().toString() == "playerFeet")
				{
					LevelManager.getInstance().player.increaseFootContacts();
					if (x1.getBody().getUserData() instanceof Lift)
					{
						((Lift) x1.getBody().getUserData()).move();
						if (((Lift) x1.getBody().getUserData()).getType().equals("horizontal"))
						{
							((Lift) x1.getBody().getUserData()).chainPlayer();
						}
					}

				}
				if (x1.getUserData() != null && x1.getUserData().toString() == "playerFeet")
				{
					LevelManager.getInstance().player.increaseFootContacts();
					if (x2.getBody().getUserData() instanceof Lift)
					{
						((Lift) x2.getBody().getUserData()).move();
						if (((Lift) x2.getBody().getUserData()).getType().equals("horizontal"))
						{
							((Lift) x2.getBody().getUserData()).chainPlayer();
						}
					}
				}
				// Enemy sensor hits steer the enemy: a BOTTOM or RIGHT sensor makes it walk left,
				// a LEFT sensor makes it walk right.
				if (x1.getUserData() instanceof EnemySensors && ((x1.getBody().getUserData() instanceof Enemy)))
				{
					if ((x1.getUserData() == EnemySensors.BOTTOM || x1.getUserData() == EnemySensors.RIGHT))
					{
						((Enemy) x1.getBody().getUserData()).move(Action.MOVELEFT);
					}
				}

				if (x2.getUserData() instanceof EnemySensors && ((x2.getBody().getUserData() instanceof Enemy)))
				{
					if ((x2.getUserData() == EnemySensors.BOTTOM || x2.getUserData() == EnemySensors.RIGHT))
					{
						((Enemy) x2.getBody().getUserData()).move(Action.MOVELEFT);
					}
				}
				// These direction checks run before the bullet checks, so a bullet touching a LEFT
				// sensor also issues a move right before the enemy dies below.
				if (x1.getUserData() instanceof EnemySensors && ((x1.getBody().getUserData() instanceof Enemy)))
				{
					if ((x1.getUserData() == EnemySensors.LEFT))
					{
						((Enemy) x1.getBody().getUserData()).move(Action.MOVERIGHT);
					}
				}

				if (x2.getUserData() instanceof EnemySensors && ((x2.getBody().getUserData() instanceof Enemy)))
				{
					if (x2.getUserData() == EnemySensors.LEFT)
					{
						((Enemy) x2.getBody().getUserData()).move(Action.MOVERIGHT);
					}
				}
				// bullet enemy contact
				if ((x1.getUserData() instanceof EnemySensors) && (x1.getBody().getUserData() instanceof Enemy)
						&& (x2.getBody().getUserData() instanceof Bullet))
				{
					// The body's user data is cleared before onDie so the instanceof Enemy checks
					// are false for it in any later callback.
					final Enemy enm = (Enemy) x1.getBody().getUserData();
					x1.getBody().setUserData(null);
					enm.onDie();
				}
				if ((x2.getUserData() instanceof EnemySensors) && (x2.getBody().getUserData() instanceof Enemy)
						&& (x1.getBody().getUserData() instanceof Bullet))
				{
					final Enemy enm = (Enemy) x2.getBody().getUserData();
					x2.getBody().setUserData(null);
					enm.onDie();
				}
				// Any bullet body is destroyed on its first contact with anything, after the enemy
				// checks above have used it.
				if ((x1.getBody().getUserData() instanceof Bullet))
				{
					final Bullet bu = (Bullet) x1.getBody().getUserData();
					// Clearing the user data first means a second contact in the same step no
					// longer sees a Bullet and does not destroy it twice.
					bu.getBody().setUserData(null);
					bu.onDestroy();
				}
				if ((x2.getBody().getUserData() instanceof Bullet))
				{
					final Bullet bu = (Bullet) x2.getBody().getUserData();
					bu.getBody().setUserData(null);
					bu.onDestroy();
				}
			}

			@Override
			public void endContact(Contact contact)
			{
				// Mirror of the foot handling in beginContact: decrease the count and release the
				// player from a horizontal lift.
				final Fixture x1 = contact.getFixtureA();
				final Fixture x2 = contact.getFixtureB();
				if (x2.getUserData() != null && x2.getUserData().toString() == "playerFeet")
				{
					LevelManager.getInstance().player.decreaseFootContacts();

					if (x1.getBody().getUserData() instanceof Lift)
					{
						if (((Lift) x1.getBody().getUserData()).getType().equals("horizontal"))
							((Lift) x1.getBody().getUserData()).stopPlayerChain();
					}
				}
				if (x1.getUserData() != null && x1.getUserData().toString() == "playerFeet")
				{
					LevelManager.getInstance().player.decreaseFootContacts();
					if (x2.getBody().getUserData() instanceof Lift)
					{
						if (((Lift) x2.getBody().getUserData()).getType().equals("horizontal"))
							((Lift) x2.getBody().getUserData()).stopPlayerChain();
					}
				}

			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold)
			{
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse)
			{
			}
		};
		return contactListener;

	}

	private void createHUD()
	{
		// Touch binding keeps a press tied to the button it started on, so holding an arrow keeps
		// the move even if the finger drifts off.
		gameHUD = new HUD();
		gameHUD.setTouchAreaBindingOnActionDownEnabled(true);
		gameHUD.setTouchAreaBindingOnActionMoveEnabled(true);

		Sprite jumpButton, shootButton, topArrowButton, bottomArrowButton, leftArrowButton, rightArrowButton;
		// Layout is in an 800x480 screen space; these constants place the direction pad in the
		// lower-left corner.
		final int controllerDistanceBetweenButtons = 100;
		final int controllerLeftMargin = 15;
		final int controllerBottomMargin = 15;

		// Jump sits 50 pixels in from the right edge (750 minus its width) and 30 above the
		// bottom.
		jumpButton = new Sprite(750 - tiledTextureJump.getWidth(),
				480 - tiledTextureJump.getHeight() - 30, tiledTextureJump, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.jump();
				else if (pSceneTouchEvent.isActionUp())
				{
				}

				return true;
			}
		};
		// Shoot sits above jump, with 60 pixels between the bottom edge and the jump button's
		// height added to its offset.
		shootButton = new Sprite(750 - tiledTextureshoot.getWidth(),
				480 - tiledTextureJump.getHeight() - tiledTextureshoot.getHeight() - 60, tiledTextureshoot, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.shoot();
				else if (pSceneTouchEvent.isActionUp())
				{
					// Releasing the shoot button clears the player's shooting flag.
					LevelManager.getInstance().player.isShooting = false;
				}

				return true;
			}
		};
		// Top and bottom arrows are centred on x = 15 + left arrow width + 50; for example a left
		// width of 80 and a top width of 80 give x = 15 + 80 + 50 - 40 = 105.
		topArrowButton = new Sprite(controllerLeftMargin + tiledTextureleftarrow.getWidth() + 50
				- tiledTextureTopArrow.getWidth() / 2, 480 - tiledTextureBottomArrow.getHeight()
						- controllerBottomMargin - controllerDistanceBetweenButtons - tiledTextureTopArrow.getHeight(),
				tiledTextureTopArrow, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.move(Action.MOVETOP);
				else if (pSceneTouchEvent.isActionUp())
					LevelManager.getInstance().player.move(Action.STOP);
				return true;
			}
		};
		bottomArrowButton = new Sprite(controllerLeftMargin + tiledTextureleftarrow.getWidth() + 50
				- tiledTextureBottomArrow.getWidth() / 2, 480 - tiledTextureBottomArrow.getHeight()
						- controllerBottomMargin, tiledTextureBottomArrow, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.move(Action.MOVEBOTTOM);
				else if (pSceneTouchEvent.isActionUp())
					LevelManager.getInstance().player.move(Action.STOP);
				return true;
			}
		};
		// Left and right arrows are vertically centred 50 pixels above the bottom arrow's top
		// edge, between the top and bottom arrows.
		leftArrowButton = new Sprite(controllerLeftMargin, 480 - tiledTextureBottomArrow.getHeight()
				- controllerBottomMargin - 50 - tiledTextureleftarrow.getHeight() / 2, tiledTextureleftarrow, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.move(Action.MOVELEFT);
				else if (pSceneTouchEvent.isActionUp())
					LevelManager.getInstance().player.move(Action.STOP);
				return true;
			}
		};
		rightArrowButton = new Sprite(tiledTextureleftarrow.getWidth() + 115,
				480 - tiledTextureBottomArrow.getHeight() - controllerBottomMargin - 50
						- tiledTexturerightarrow.getHeight() / 2,
				tiledTexturerightarrow, vbom)
		{
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
					LevelManager.getInstance().player.move(Action.MOVERIGHT);
				else if (pSceneTouchEvent.isActionUp())
					LevelManager.getInstance().player.move(Action.STOP);
				return true;
			}
		};

		// Text
		enemiesLeft = new Text(15, 10, mfont, "Enemies Left:", "Enemies Left: XXXXX".length(), vbom);
		// The placeholder strings only set the text capacity, such as 19 characters for "Enemies
		// Left: XXXXX", so counts up to five digits fit.
		hpText = new Text(enemiesLeft.getWidth() + 80, 10, mfont, "HP:", "HP: XXX".length(), vbom);

		// Level label sits at x 700 in the top bar.
		levelText = new Text(700, 10, mfont, "Level:",
				"Level: XX".length(), vbom);
		// Chest label is positioned after the enemy and HP labels.
		chestsLeft = new Text(enemiesLeft.getWidth() + hpText.getWidth() + 150, 10, mfont, "Chests Left:",
				"Chests Left: XXX".length(), vbom, DrawType.DYNAMIC);
		chestsLeft.setVisible(false);
		// Semi-transparent black bar across the 800-pixel screen width holding the four labels.
		final Rectangle topBox = new Rectangle(0, 0,
				800, 50, vbom);
		topBox.setAlpha(0.8f);
		topBox.setColor(0, 0, 0);
		topBox.setVisible(true);
		topBox.attachChild(enemiesLeft);
		topBox.attachChild(hpText);
		topBox.attachChild(chestsLeft);
		topBox.attachChild(levelText);

		// Placed at the screen centre (400, 240), then moved left and up by half its size so the
		// text is centred there.
		gameOverText = new Text(400, 240, mgameOver, "Game Over!", "Game Over!".length(), vbom);
		wonText = new Text(400, 240, mWon, "Congratulation!\nYou completed this round!",
				"Congratulation!\nYou completed this round!".length(), vbom);

		gameOverText.setX(gameOverText.getX() - gameOverText.getWidth() / 2);
		gameOverText.setY(gameOverText.getY() - gameOverText.getHeight() / 2);
		wonText.setX(wonText.getX() - wonText.getWidth() / 2);
		wonText.setY(wonText.getY() - wonText.getHeight() / 2);
		gameOverText.setVisible(false);
		wonText.setVisible(false);
		gameHUD.attachChild(wonText);
		gameHUD.attachChild(gameOverText);

		gameHUD.attachChild(topBox);

		gameHUD.attachChild(jumpButton);
		gameHUD.attachChild(shootButton);
		gameHUD.attachChild(topArrowButton);
		gameHUD.attachChild(bottomArrowButton);
		gameHUD.attachChild(leftArrowButton);
		gameHUD.attachChild(rightArrowButton);

		// Only registered areas receive touches; attaching alone just draws the buttons.
		gameHUD.registerTouchArea(jumpButton);
		gameHUD.registerTouchArea(shootButton);
		gameHUD.registerTouchArea(topArrowButton);
		gameHUD.registerTouchArea(bottomArrowButton);
		gameHUD.registerTouchArea(leftArrowButton);
		gameHUD.registerTouchArea(rightArrowButton);

		// The HUD is drawn over the level and does not scroll with the camera.
		camera.setHUD(gameHUD);
	}

	protected abstract void createBackground();

	@Override
	public void onBackKeyPressed()
	{
		// Stops gameplay updates before leaving, so the level no longer steps physics or moves the
		// camera.
		this.stopManagedUpdate = true;
		try
		{

			// Prepare errors are printed and the scene switch still happens.
			ResourcesManager.getInstance().mmusic.getMediaPlayer().prepare();
		}
		catch (final MusicReleasedException e)
		{
			e.printStackTrace();
		}
		catch (final IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		// The menu music starts once the MediaPlayer reports it is prepared.
		ResourcesManager.getInstance().mmusic.getMediaPlayer()
		.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(final MediaPlayer mp)
			{
				mp.start();
			}
		});
		// Hands control to SceneManager.createLevelScene, the same target the win and death paths
		// use.
		SceneManager.getInstance().createLevelScene();
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_GAME;
	}

	@Override
	public void onManagedUpdate(final float pSecondsElapsed)
	{

		super.onManagedUpdate(pSecondsElapsed);
		// All gameplay logic below runs only while the level is not stopped.
		if (!this.stopManagedUpdate)
		{

			/** Checking chests to open */
			Iterator<Chest> iterator = chests.iterator();
			// Each chest the player overlaps is opened on every frame of overlap.
			while (iterator.hasNext())
			{
				final Chest chest = iterator.next();
				if (LevelManager.getInstance().player.collidesWith(chest))
					chest.open();
			}
			boolean collidesLadder = false;
			final Iterator<Rectangle> iterator2 = ladders.iterator();
			while (iterator2.hasNext())
			{
				final Rectangle rect = iterator2.next();
				if (LevelManager.getInstance().player.collidesWith(rect))
				{
					collidesLadder = true;
					break;
				}
			}
			if (collidesLadder)
			{
				// On a ladder the player cannot jump and hangs free of gravity, so the up and down
				// arrows move the player along the ladder.
				LevelManager.getInstance().player.setEnableJumping(false);
				LevelManager.getInstance().player.disableGravity();
			}
			else
			{
				LevelManager.getInstance().player.setEnableJumping(true);
				LevelManager.getInstance().player.enableGravity();
			}

			// The physics world is stepped here, so it stops when stopManagedUpdate is set.
			LevelManager.getInstance().physicsWorld.onUpdate(pSecondsElapsed);
			// Objects queued for removal are removed on the update thread, outside the contact
			// callbacks that queue them.
			ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Iteration runs over a snapshot of the copy-on-write list, so removing each
					// entry during the loop is allowed.
					for (final RemoveAblePhysicsObject obj : LevelManager.getInstance().physicsMustRemoveObjectsQueue)
					{
						LevelManager.getInstance().physicsMustRemoveObjectsQueue.remove(obj);
						obj.removePhysicsObject();
						System.gc();
					}
				}
			});

			// UI

			enemiesLeft.setText("Enemies Left: " + LevelManager.getInstance().enemiesContaner.size());
			// The counters are refreshed every frame from the shared manager.
			chestsLeft.setText("Chests Left: " + LevelManager.getInstance().unopenedChests);
			hpText.setText("HP: " + LevelManager.getInstance().player.getHP());

			// The stage is complete when no enemies remain and no chests are unopened; this block
			// then runs on every later frame too.
			if (LevelManager.getInstance().enemiesContaner.size() < 1 && LevelManager.getInstance().unopenedChests < 1)
			{ // stage complete

				music.stop();
				if(!preparingMenuMusic)
				{
				try
				{
					preparingMenuMusic =true;
					ResourcesManager.getInstance().mmusic.getMediaPlayer().prepare();

				}
				catch (final MusicReleasedException e)
				{
					e.printStackTrace();
				}
				catch (final IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				ResourcesManager.getInstance().mmusic.getMediaPlayer()
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					public void onPrepared(final MediaPlayer mp)
					{
						mp.start();
					}
				});
			}
				// Time counts up every frame after completion, with the won text shown and the
				// player body inactive.
				afterwintime += pSecondsElapsed;

				wonText.setVisible(true);
				if (LevelManager.getInstance().player.getBody() != null)
					LevelManager.getInstance().player.getBody().setActive(false);
				// After 10 seconds the highest completed level is saved when this one is higher,
				// then the scene switches.
				if (afterwintime > 10)
				{
					final DatabaseHandler db = new DatabaseHandler(this.activity);
					// For example, a stored maxlevel of "3" on level 4 is raised to "4"; on level
					// 2 it stays at "3". parseInt throws if the stored value is not a number.
					if (Integer.parseInt(db.getSetting("maxlevel").get_propertyValue()) < levelNumber)
						db.updateSetting(new Settings("maxlevel", String.valueOf(levelNumber)));
					SceneManager.getInstance().createLevelScene();
					return;
				}
			}

			// Y Axis Kill

			if ((LevelManager.getInstance().player.getY() > mTMXTiledMap.getTileHeight() * mTMXTiledMap.getTileRows())
					&& !LevelManager.getInstance().player.isDead)
				LevelManager.getInstance().player.kill(100);
			// Dead stuff
			if (LevelManager.getInstance().player.isDead)
			{
				// The player is dead here either from damage or from the check above, which deals
				// 100 damage once the player's y passes the map's pixel height.
				music.stop();
				if(!preparingMenuMusic)
				{
				try
				{
					preparingMenuMusic =true;
					ResourcesManager.getInstance().mmusic.getMediaPlayer().prepare();

				}
				catch (final MusicReleasedException e)
				{
					e.printStackTrace();
				}
				catch (final IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch (final IOException e)
				{
					e.printStackTrace();
				}
				ResourcesManager.getInstance().mmusic.getMediaPlayer()
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
				{
					public void onPrepared(final MediaPlayer mp)
					{
						mp.start();
					}
				});
			}
				// Death also waits 10 seconds of frames before switching scenes, with no progress
				// saved.
				afterdeadtime += pSecondsElapsed;
				gameOverText.setVisible(true);
				if (afterdeadtime > 10)
				{
					SceneManager.getInstance().createLevelScene();
					return;
				}
			}

			// Setting the camera position
			final Entity e = new Entity();

			// The camera centre is kept 240 pixels (half the 480 screen height) from the map's top
			// and bottom; with a 960-pixel map, floor is 720.
			final float floor = tileMapHeight - 240;
			// Example with floor 720: player y 100 gives 240, y 500 gives 500, y 800 gives 720.
			float y = LevelManager.getInstance().player.getY();
			if (LevelManager.getInstance().player.getY() < floor && LevelManager.getInstance().player.getY() > 240)
			{

				y = LevelManager.getInstance().player.getY();
			}
			else if (LevelManager.getInstance().player.getY() < 240)
			{
				y = 240;
			}
			else if (LevelManager.getInstance().player.getY() + 240 > floor)
			{
				y = floor;
			}

			// Horizontal clamp uses half the 800-pixel width; with a 3200-pixel map, x 100 gives
			// 400, x 1000 gives 1000, x 3000 gives 2800.
			if (LevelManager.getInstance().player.getX() > 400
					&& LevelManager.getInstance().player.getX() < tileMapWidth - 400)
			{
				e.setPosition(LevelManager.getInstance().player.getX(), y);
			}
			else if (LevelManager.getInstance().player.getX() < 400)
			{
				e.setPosition(400, y);
			}
			else if (LevelManager.getInstance().player.getX() > tileMapWidth - 400)
			{
				e.setPosition(tileMapWidth - 400, y);
			}

			// wake up enemies close to the camera
			final Iterator<Enemy> iterator3 = LevelManager.getInstance().enemiesContaner.iterator();
			// Enemies are woken by x alone: any enemy whose x is below the camera x plus 800 is
			// activated, including enemies behind the camera.
			while (iterator3.hasNext())
			{
				final Enemy en = iterator3.next();
				if (e.getX() + 800 > en.getX())
					en.getBody().setActive(true);
			}

			// A fresh Entity is made every frame and set as the camera target, so the camera
			// follows the clamped point.
			this.camera.setChaseEntity(e);
			// The 30-second move toward the player's x is replaced by next frame's new entity;
			// when it finishes, the camera stops following.
			final MoveModifier modifier = new MoveModifier(30, e.getX(), LevelManager.getInstance().player.getX(), e.getY(),
					y)
			{
				@Override
				protected void onModifierFinished(final IEntity pItem)
				{
					super.onModifierFinished(pItem);
					BaseLevel.this.camera.setChaseEntity(null);
				}
			};
			e.registerEntityModifier(modifier);
			return;
		}

	}

	protected void loadFonts()
	{

		// Each font gets its own 256x256 texture: 24-point white for the HUD, 72-point bold for
		// game over and 48-point bold for the win text.
		mfont = FontFactory.create(this.engine.getFontManager(), this.engine.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL), 24, Color.WHITE_ARGB_PACKED_INT);
		mfont.load();
		mgameOver = FontFactory.create(this.engine.getFontManager(), this.engine.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 72);
		mgameOver.load();
		mWon = FontFactory.create(this.engine.getFontManager(), this.engine.getTextureManager(), 256, 256,
				TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 48);
		mWon.load();
	}

	protected void loadAudio()
	{
		// All sound and music assets are read from the audio/ asset folder.
		MusicFactory.setAssetBasePath("audio/");
		SoundFactory.setAssetBasePath("audio/");

		try
		{

			// Sounds are created in order, so an IOException leaves that sound and the ones after
			// it unassigned, and only a stack trace is printed.
			jumpSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), this.activity,
					"qubodup-cfork-ccby3-jump.ogg");
			shootSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), this.activity, "pistol.ogg");
			keyJiggleSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), this.activity,
					"key_jiggle.ogg");
			dieSound = SoundFactory.createSoundFromAsset(this.engine.getSoundManager(), this.activity, "impactsplat01.ogg");

		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}

	}

	protected void loadGraphics()
	{
		// Image asset names below are relative to gfx/graphics/.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/graphics/");

		// 1024x1024 atlas for every control and sprite region; the 120x120 atlas holds only the
		// particle image.
		gameTextureAtlas = new BuildableBitmapTextureAtlas(ResourcesManager.getInstance().activity.getTextureManager(), 1024,
				1024, TextureOptions.BILINEAR);
		mBuildableBitmapTextureAtlas = new BuildableBitmapTextureAtlas(
				ResourcesManager.getInstance().activity.getTextureManager(), 120, 120);
		mParticleTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBuildableBitmapTextureAtlas,
				ResourcesManager.getInstance().activity, "particle_point.png");
		tiledTextureleftarrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,
				ResourcesManager.getInstance().activity, "_leftarrow.png");
		tiledTexturerightarrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,
				ResourcesManager.getInstance().activity, "_rightarrow.png");
		tiledTextureTopArrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,
				ResourcesManager.getInstance().activity, "_toparrow.png");
		tiledTextureBottomArrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas,
				ResourcesManager.getInstance().activity, "_bottomarrow.png");
		tiledTextureJump = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, this.activity,
				"jumpbutton.png");
		tiledTextureshoot = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, this.activity,
				"shootbutton.png");

		// Tiled regions split the image into columns x rows frames, so 3, 5 gives 15 frames.
		player_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, this.activity,
				"player_sprite3.png", 3, 5);
		gun_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, this.activity, "gun.png");

		chestRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, this.activity, "chest.png",
				2, 1);

		lift_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, this.activity, "platform.png");

		bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, this.activity,
				"bullet2.png", 3, 1);

		enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, this.activity,
				"enemy_sprite2.png", 3, 5);

		try
		{
			// Both atlases must be built before load so each region gets its packed position; a
			// build error is logged with Debug.e.
			gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			mBuildableBitmapTextureAtlas.build(new BlackPawnTextureAtlasBuilder<>(0,
					1, 1));
			gameTextureAtlas.load();
		}
		catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);

		}
		// The particle atlas is loaded after the try block, so it loads even when a build fails.
		mBuildableBitmapTextureAtlas.load();

	}

	private void loadLevel()
	{

		// Player and chest count are reset so values from a previous level are not reused.
		LevelManager.getInstance().player = null;
		LevelManager.getInstance().unopenedChests = 0;
		// Loading objects
		try
		{
			// The map file follows the level number, for example level 3 loads levels/Level3.tmx;
			// a load error is printed, and mTMXTiledMap is then read below.
			mTMXTiledMap = this.tmxLoader.loadFromAsset("levels/Level" + levelNumber + ".tmx");
		}
		catch (final TMXLoadException e1)
		{
			e1.printStackTrace();
		}

		// Layers are attached in map order, so later layers draw over earlier ones.
		for (int i = 0; i < mTMXTiledMap.getTMXLayers().size(); i++)
		{
			final TMXLayer layer = mTMXTiledMap.getTMXLayers().get(i);

			attachChild(layer);
		}
		// Loop through groups
		for (final TMXObjectGroup group : this.mTMXTiledMap.getTMXObjectGroups())
		{
			// Loop through objects
			for (final TMXObject object : group.getTMXObjects())
			{

				// Objects are sorted only by their group's name; objects in groups with other
				// names are skipped.
				if (group.getName().equals("Unwalkable"))
				{
					final Wall wall = new Wall(object.getX(), object.getY(), object.getWidth(), object.getHeight(), vbom);
					// Walls are static bodies with density 0, elasticity 0 and friction 1,
					// category 1 and mask -1 (all bits set).
					final FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 1, false, (short) 1, (short) -1,
							(short) 0);
					PhysicsFactory.createBoxBody(LevelManager.getInstance().physicsWorld, wall, BodyDef.BodyType.StaticBody,
							boxFixtureDef);
					wall.setVisible(false);
					final PhysicsHandler physicsHandler = new PhysicsHandler(wall);
					wall.registerUpdateHandler(physicsHandler);
					attachChild(wall);
					continue;
				}
				if (group.getName().equals("Enemies"))
				{
					final Enemy enemy = new Enemy(object.getX(), object.getY(), dieSound, enemy_region, bullet_region,
							gun_region, mParticleTexture);
					attachChild(enemy);
					continue;
				}
				if (group.getName().equals("chests"))
				{
					final Chest chest = new Chest(object.getX(), object.getY(), chestRegion, keyJiggleSound);
					final PhysicsHandler physicsHandler = new PhysicsHandler(chest);
					chest.registerUpdateHandler(physicsHandler);
					chests.add(chest);
					attachChild(chest);
					continue;
				}
				if (group.getName().equals("Ladders"))
				{
					final Rectangle rect = new Rectangle(
							object.getX(), object.getY(), object.getWidth(), object.getHeight(), vbom);
					rect.setVisible(false);
					final PhysicsHandler physicsHandler = new PhysicsHandler(rect);
					rect.registerUpdateHandler(physicsHandler);
					ladders.add(rect);
					attachChild(rect);
					continue;
				}
				if (group.getName().equals("enemyunwalkable"))
				{
					final Rectangle rect = new Rectangle(
							object.getX(), object.getY(), object.getWidth(), object.getHeight(), vbom);
					// Enemy-only walls use category 16 and mask 137, so Box2D filtering decides
					// which other fixtures they block.
					final FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 1, false, (short) 16, (short) 137,
							(short) 0);
					final Body enemyWall = PhysicsFactory.createBoxBody(LevelManager.getInstance().physicsWorld, rect,
							BodyDef.BodyType.StaticBody, boxFixtureDef);
					// The body is tagged with the string "enemyunwalkable" as its user data.
					enemyWall.setUserData("enemyunwalkable");
					rect.setVisible(false);
					final PhysicsHandler physicsHandler = new PhysicsHandler(rect);
					rect.registerUpdateHandler(physicsHandler);
					attachChild(rect);
					continue;
				}
				if (group.getName().equals("lift-platform"))
				{
					// Defaults when a property is missing: empty type and size 0; a non-numeric
					// size makes Float.valueOf throw NumberFormatException.
					String type = "";
					float size = 0;

					for (final TMXObjectProperty prop : object.getTMXObjectProperties())
					{

						if (prop.getName().equals("size"))
						{
							size = Float.valueOf(prop.getValue());
						}
						else if (prop.getName().equals("type"))
						{
							type = prop.getValue();
						}
					}
					// Lifts get the world directly and create their own bodies.
					final Lift lift = new Lift(object.getX(), object.getY(), vbom, LevelManager.getInstance().physicsWorld,
							size, type, lift_region);
					attachChild(lift);
					continue;

				}
				// Each object here creates a new Player, so with several objects the last one is
				// kept.
				if (group.getName().equals("player"))
				{
					// Creating the player
					LevelManager.getInstance().player = new Player(object.getX(), object.getY(), shootSound, jumpSound,
							player_region, gun_region, bullet_region, mParticleTexture);
					continue;
				}
			}
		}
		// Without a player object in the map, the player starts at (200, 400).
		if (LevelManager.getInstance().player == null ){
			LevelManager.getInstance().player = new Player(200, 400, shootSound, jumpSound,
					player_region, gun_region, bullet_region, mParticleTexture);
		}
		// unopenedChests was zeroed above, so the counter shows only when it is above zero after
		// all objects are created.
		if (LevelManager.getInstance().unopenedChests > 0)
			chestsLeft.setVisible(true);
		// Needs createHUD to have run, since levelText is created there.
		levelText.setText("Level: " + levelNumber);
		// Music starts as soon as the map is loaded, so music must be set by then.
		music.play();

		// The player is attached after every map layer and object, so it draws on top of them.
		attachChild(LevelManager.getInstance().player);

	}

}
