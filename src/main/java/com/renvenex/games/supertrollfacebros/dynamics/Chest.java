/*
 * Counts itself into LevelManager.unopenedChests when created and shows frame 0. The first open()
 * plays the key sound, decrements that counter and switches to frame 1, so the counter tracks
 * chests still closed.
 */
package com.renvenex.games.supertrollfacebros.dynamics;

import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class Chest extends AnimatedSprite {

    /**
     * Makes open() take effect once; later calls do nothing.
     */
    private boolean looted = false;
    private Sound keyJiggleSound;


    public Chest(final float pX, final float pY, final TiledTextureRegion tiledTextureRegion, final Sound keyJiggleSound) {
        super(pX, pY, tiledTextureRegion, ResourcesManager.getInstance().vbom);
        LevelManager.getInstance().unopenedChests++;
        this.keyJiggleSound = keyJiggleSound;
        setVisible(true);
        stopAnimation(0);
    }


    public void open() {
        if (!looted) {
            keyJiggleSound.play();
            LevelManager.getInstance().unopenedChests--;
            stopAnimation(1);
            this.looted = true;
        }
    }
}
