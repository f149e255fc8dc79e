/*
 * Sets up and tears down level nine. loadResources records the level number, registers this
 * instance as LevelManager's current level, then loads graphics, fonts and audio in that order.
 * The audio step swaps the inherited track for a looping one, and disposeScene resets the camera
 * and stops that track before detaching.
 */
package com.renvenex.games.supertrollfacebros.levels;

import com.renvenex.games.supertrollfacebros.base.BaseLevel;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;

import java.io.IOException;

import org.andengine.audio.music.MusicFactory;
import org.andengine.entity.scene.background.Background;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class Level9 extends BaseLevel {

    @Override
    public void loadResources() {
        levelNumber = 9;
        LevelManager.getInstance().level = this;
        loadGraphics();
        loadFonts();
        loadAudio();

    }

    @Override
    public void loadAudio() {
        // The super call runs first so the track assigned below replaces the music field; if the
        // asset fails to open, the error is only logged and music keeps its earlier value.
        super.loadAudio();
        try {
            music = MusicFactory.createMusicFromAsset(engine.getMusicManager(), activity, "Heavy_Fabric_0.ogg");
            music.setLooping(true);
        } catch (IOException e) {
            Debug.e(e);
        }
    }

    @Override
    public void loadFonts() {
        super.loadFonts();
    }

    @Override
    public void loadGraphics() {
        super.loadGraphics();
    }

    @Override
    protected void createBackground() {
        setBackground( new Background(Color.WHITE));
    }

    @Override
    public void disposeScene() {
        // removing all game scene objects.
        stopManagedUpdate = true;
        // The shared camera is reset before detaching, so it no longer shows this level's HUD or
        // follows its entity, and is centred back on 400,240.
        camera.setHUD(null);
        camera.setChaseEntity(null);
        camera.setCenter(400, 240);
        music.stop();
        detachSelf();
        dispose();
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed){
        super.onManagedUpdate(pSecondsElapsed);
    }
}
