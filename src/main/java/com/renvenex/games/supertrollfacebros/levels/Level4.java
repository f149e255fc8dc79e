/*
 * Fourth level scene on BaseLevel. loadResources sets level number 4, registers the scene as
 * LevelManager's current level and loads graphics, fonts and then audio with its own looping
 * track. disposeScene stops updates, resets the camera, stops the music and detaches and disposes
 * the scene.
 */
package com.renvenex.games.supertrollfacebros.levels;

import com.renvenex.games.supertrollfacebros.base.BaseLevel;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class Level4 extends BaseLevel {
    // ===========================================================
    // Method for Scene
    // ===========================================================

    @Override
    public void loadResources() {
        levelNumber = 4;
        // Player.shoot and the player's removal both use this current level, so it is set before
        // loading.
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
            // A failed load is only logged, leaving music as it was before the call.
            music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Blitz_Kaskade.ogg");
            music.setLooping(true);

        } catch (final IOException e) {
            Debug.e(e);
        }
    }

    public void loadFonts() {
        super.loadFonts();
    }

    public void loadGraphics() {
        super.loadGraphics();


    }

    @Override
    public void disposeScene() {


        this.stopManagedUpdate = true;

        // HUD and chase target are cleared and the view is recentred on (400, 240).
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
