/*
 * First level scene built on BaseLevel. loadResources records level number 1, makes this scene
 * LevelManager's current level and then loads graphics, fonts and audio, where the audio step adds
 * a looping track. disposeScene sets stopManagedUpdate, resets the camera, stops that music and
 * detaches and disposes the scene.
 */
package com.renvenex.games.supertrollfacebros.levels;

import com.renvenex.games.supertrollfacebros.base.BaseLevel;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class Level1 extends BaseLevel {
    // ===========================================================
    // Fields
    // ===========================================================

    private BuildableBitmapTextureAtlas levelTextureAtlas;

    private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
    private AutoParallaxBackground autoParallaxBackground;


    // ===========================================================
    // Method for Scene
    // ===========================================================

    @Override
    public void loadResources() {


        levelNumber = 1;
        // Must be set before Player.shoot attaches bullets to the current level or the player's
        // death animation detaches the player from it.
        LevelManager.getInstance().level = this;

        loadGraphics();
        loadFonts();
        loadAudio();

    }

    @Override
    protected void createBackground() {
        setBackground(new Background(Color.WHITE));

    }


    public void loadAudio() {
        super.loadAudio();
        try {
            // If the asset fails to load, the IOException is only logged and music keeps the value
            // it had before this call.
            music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "track_1.ogg");
            music.setLooping(true);

        } catch (final IOException e) {
            Debug.e(e);
        }
    }

    public void loadFonts(){
        super.loadFonts();
    }

    public void loadGraphics() {
        super.loadGraphics();



    }


    @Override
    public void disposeScene() {


        this.stopManagedUpdate = true;

        // The camera drops the HUD, stops chasing the entity set by the Player constructor and is
        // recentred on (400, 240).
        camera.setHUD(null);
        camera.setChaseEntity(null);
        camera.setCenter(400, 240);

        music.stop();

        detachSelf();
        dispose();


    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);





    }
}
