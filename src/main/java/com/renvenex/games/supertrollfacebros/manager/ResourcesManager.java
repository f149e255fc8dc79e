/*
 * A singleton that loads and releases the textures, fonts, music and sounds for the splash screen,
 * main menu, level menu and gameplay. prepareManager must be called first, because every loader
 * reads engine or activity. Each graphics group sets a static asset base path, adds regions to a
 * buildable atlas, packs it with a BlackPawn builder and then loads it. Results are left in public
 * fields that scenes read directly, and the matching unload methods release atlases.
 */
package com.renvenex.games.supertrollfacebros.manager;

import android.graphics.Typeface;

import com.renvenex.games.supertrollfacebros.Game;
import com.renvenex.games.supertrollfacebros.base.BaseLevel;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class ResourcesManager {

	//---------------------------------------------
	// VARIABLES
	//---------------------------------------------



	private static final ResourcesManager INSTANCE = new ResourcesManager();

	/**
	 * Set by prepareManager; the game loaders take font, texture, sound and music managers from
	 * it.
	 */
	public Engine engine;
	/**
	 * Used as the asset context and as the texture and font manager source for the menu, splash
	 * and level-menu loaders.
	 */
	public Game activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;

    /**
     * Shared by loadMenuFonts and loadLevelMenuFonts; whichever runs later replaces the earlier
     * font.
     */
    public Font font;
    public Font mfont;
    public Font mgameOver;
    public Font mWon;
    public StrokeFont bloodfont;



    //---------------------------------------------
	// TEXTURES & TEXTURE REGIONS
	//---------------------------------------------

	public ITextureRegion splash_region;
    public ITextureRegion menu_background_region;
    public ITextureRegion play_region;
    public ITextureRegion options_region;

    public BaseLevel currentLevel;


    public TextureRegion tiledTextureleftarrow;
    public TextureRegion tiledTextureshoot;
    public TextureRegion tiledTextureJump;
    public TextureRegion tiledTexturerightarrow;

    public TextureRegion  gun_region ;
	public ITiledTextureRegion player_region ;

    public ITextureRegion platform1_region;
    public ITextureRegion platform2_region;
    public ITextureRegion platform3_region;

	public TiledTextureRegion enemy_region;
    public TiledTextureRegion bullet_region;
    public ITextureRegion parallaxBgRegion;
    public ITextureRegion coin_region;
    public ITextureRegion lift_region;


        // andengine logo
    public TextureRegion andengine_region;
    /**
     * Kept in a field so unloadSplashScreen can release it.
     */
    private BuildableBitmapTextureAtlas splashTextureAtlas;

    //trollfaceflag
    public TiledTextureRegion trollfaceflag_region;

    //Complete Level Window Sprites
    public ITextureRegion complete_window_region;
    public ITiledTextureRegion complete_stars_region;
    public TextureRegion credit_region;
    public TextureRegion quit_region;

    // Main textureAtlas Menu
    private BuildableBitmapTextureAtlas menuTextureAtlas;

    //LevelMenu textureAtlas
    public BuildableBitmapTextureAtlas levelmenuTextureAtlas;
    /**
     * Loaded by loadLevelTextures only when it is non-null.
     */
    private BitmapTextureAtlas levelmenuFlagTextureAtlas;
    public TextureRegion levelmenu_background_region;
    public TextureRegion     levelmenu_levelshape_region;
    public TextureRegion levelmenu_meme_faces_region;
	//Main textureAtlas
	public BuildableBitmapTextureAtlas gameTextureAtlas;
    /**
     * Built, loaded and unloaded together with gameTextureAtlas.
     */
    private BuildableBitmapTextureAtlas gameBGTextureAtlas;

	// ---------------------------------------------
	// AUDIO
	// ---------------------------------------------

	public Music music;
    /**
     * Menu track, held apart from the level track in music.
     */
    public Music mmusic;
    public Sound jumpSound;
    public Sound shootSound;
    public Sound dieSound;

    //---------------------------------------------
	// MAIN MENU
	//---------------------------------------------

	public void loadMenuResources() {
		loadMenuGraphics();
		loadMenuAudio();
		loadMenuFonts();
	}

	/**
	 * level only affects which music track loadGameAudio picks.
	 */
	public void loadGameResources(int level) {
		loadGameGraphics();
		loadGameFonts();
		loadGameAudio(level);
	}

	private void loadMenuGraphics() {
		// Only sets the asset folder; no menu regions or atlas are created here.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");


	}

	private void loadMenuAudio() {
		// The base path is static for MusicFactory as a whole, so each loader that creates music
		// sets it again.
		MusicFactory.setAssetBasePath("audio/");
		try {
			mmusic = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "rebelsBe.ogg");
			mmusic.setLooping(true);
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	private void loadMenuFonts() {
        FontFactory.setAssetBasePath("font/");
        // Glyphs of a size-50 font with a 2-pixel black stroke go into this 256x256
        // premultiplied-alpha texture; the true argument turns antialiasing on.
        final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // white text with a black stroke
        font = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 50, true, Color.WHITE_ARGB_PACKED_INT, 2, Color.BLACK_ARGB_PACKED_INT);
        // load sends the glyph texture to the GPU so text can be drawn.
        font.load();

	}


    //---------------------------------------------
    // GAME
    //---------------------------------------------

    private void loadGameGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/graphics/");

        // Both atlases are 1024x1024; regions added below get their positions only when build
        // runs.
        gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
        gameBGTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);

        tiledTextureleftarrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "_leftarrow.png");

        tiledTexturerightarrow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "_rightarrow.png");

        tiledTextureJump = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "jumpbutton.png");

        tiledTextureshoot = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "shootbutton.png");

        gun_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "gun.png");


        lift_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "platform.png");
        // The bullet sheet is cut into 4 columns by 1 row, giving 4 frames; the enemy sheet into 3
        // columns by 5 rows, giving 15.
        bullet_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bullet_sprite.png", 4, 1);
        enemy_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "enemy_sprite2.png", 3, 5);
        try {
            // The BlackPawn packer gets 0 border spacing, 1 pixel between regions and 0 padding.
            // build must come before load. If the regions do not fit, the exception is logged and
            // neither atlas is loaded, because the later steps are skipped.
            this.gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
            this.gameBGTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));

            this.gameTextureAtlas.load();
            this.gameBGTextureAtlas.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e){
            Debug.e(e);
        }
    }

    private void loadGameFonts() {
        // Default-typeface fonts at 24 plain, 72 bold and 48 bold, each on its own 256x256
        // texture, made through the engine's managers.
        mfont = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT, Typeface.NORMAL),24);
        mfont.load();


        mgameOver = FontFactory.create(engine.getFontManager(), engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT,Typeface.BOLD),72);
        mgameOver.load();

        mWon = FontFactory.create(engine.getFontManager(), engine.getTextureManager(),  256, 256, TextureOptions.BILINEAR, Typeface.create(Typeface.DEFAULT,Typeface.BOLD),48);
        mWon.load();
    }

    private void loadGameAudio(int level) {
        MusicFactory.setAssetBasePath("audio/");
        SoundFactory.setAssetBasePath("audio/");
        try {
            // All three sounds are created again on every call.
            jumpSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "qubodup-cfork-ccby3-jump.ogg");
            shootSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "pistol.ogg");
            dieSound = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "impactsplat01.ogg");

            // level picks the track: 1 to 4 each have their own file, while 5 and 6 share one. For
            // any other number music is not reassigned and keeps its previous value.
            switch (level){
                case 1:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "track_1.ogg");
                    break;
                case 2:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Recall_of_the_Shadows.ogg");
                    break;
                case 3:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Single_Ply_Prison_Mastered_mp_0.ogg");
                    break;
                case 4:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Blitz_Kaskade.ogg");
                    break;
                case 5:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Heavy_Fabric_0.ogg");
                    break;
                case 6:
                    music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Heavy_Fabric_0.ogg");
                    break;
            }
            // Every level track loops until it is stopped.
            music.setLooping(true);
        } catch (final IOException e) {
            Debug.e(e);
        }
    }

    /**
     * loadGameGraphics must have run first, since it is the only place both atlas fields are
     * assigned.
     */
    public void unloadGameTextures() {
        // Both game atlases are unloaded. The fonts and sounds stay loaded.
        gameTextureAtlas.unload();
        gameBGTextureAtlas.unload();
    }
    /**
     * Empty: menu graphics create no atlas, so there is nothing to load or unload here.
     */
    public void loadMenuTextures() {
    }
    public void unloadMenuTextures() {
    }

    public void loadSplashScreen() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // An 800x800 atlas holds both logos, with asset paths relative to gfx/.
        splashTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 800, 800, TextureOptions.BILINEAR);
        splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "graphics/sizeofint-logo.png");
        andengine_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "graphics/logo.png");

        try {
            // Same packing values as the game atlases, and the same rule that build precedes load.
            this.splashTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
            this.splashTextureAtlas.load();
        }
        catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e){
            Debug.e(e);
        }
    }

    public void unloadSplashScreen() {
        // Only splash_region is cleared; andengine_region still points into the unloaded atlas.
        splashTextureAtlas.unload();
        splash_region = null;
    }


    /**
     * Calling this again overwrites all four references used by the loaders.
     */
    public static void prepareManager(Engine engine, Game activity, BoundCamera camera, VertexBufferObjectManager vbom) {
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    public static ResourcesManager getInstance() {
        return  INSTANCE;
    }

    public void loadLevelResources() {
        // Builds the level-menu atlas and font; the audio step does nothing.
        loadLevelMenuGraphics();
        loadLevelMenuAudio();
        loadLevelMenuFonts();
    }

    private void loadLevelMenuFonts() {
        FontFactory.setAssetBasePath("font/");
        // Builds the same stroke font as loadMenuFonts in a new texture and replaces font.
        final ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // white text with a black stroke
        font = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "font.ttf", 50, true, Color.WHITE_ARGB_PACKED_INT, 2, Color.BLACK_ARGB_PACKED_INT);
        font.load();
    }

    private void loadLevelMenuAudio() {

    }

    /**
     * Reuses the atlas built by loadLevelMenuGraphics, so that method must have run once before
     * this or loadLevelTextures.
     */
    public void unloadLevelTextures() {
        levelmenuTextureAtlas.unload();
    }

    public void loadLevelTextures() {
        levelmenuTextureAtlas.load();
        if (levelmenuFlagTextureAtlas != null)
            levelmenuFlagTextureAtlas.load();
    }

    private void loadLevelMenuGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/graphics/");

        // A 1000x1000 atlas holds only the level shape and choose-level images; the background
        // region is not set here.
        levelmenuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1000, 1000, TextureOptions.BILINEAR);

        levelmenu_levelshape_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelmenuTextureAtlas, activity, "levelshape.png");
        levelmenu_meme_faces_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(levelmenuTextureAtlas, activity, "choose_level.png");

        try {
            // Packed with the same 0, 1, 0 spacing as the other atlases; a packing failure is
            // logged and leaves the atlas unloaded.
            this.levelmenuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
            this.levelmenuTextureAtlas.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e){
            Debug.e(e);
        }
    }
}
