/*
 * A single process-wide holder for the state of the level being played: current level, enemies,
 * physics world, player and a removal queue, all public fields read and written directly.
 * prepareManager creates the enemy list and must run before enemies are added; calling it again
 * replaces the list.
 */
package com.renvenex.games.supertrollfacebros.manager;

import com.renvenex.games.supertrollfacebros.base.BaseLevel;
import com.renvenex.games.supertrollfacebros.base.RemoveAblePhysicsObject;
import com.renvenex.games.supertrollfacebros.dynamics.Enemy;
import com.renvenex.games.supertrollfacebros.dynamics.Player;

import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.extension.physics.box2d.PhysicsWorld;

public class LevelManager {
    private static final LevelManager INSTANCE = new LevelManager();

    public BaseLevel level;
    /**
     * Copy-on-write lists let callers iterate over a snapshot while elements are added or removed.
     */
    public CopyOnWriteArrayList<Enemy> enemiesContaner;
    public CopyOnWriteArrayList<RemoveAblePhysicsObject> physicsMustRemoveObjectsQueue;
    public PhysicsWorld physicsWorld;
    public Player player;

    public int unopenedChests = 0;

    public static LevelManager getInstance() {
        return  INSTANCE;
    }

    public static void prepareManager() {
        getInstance().enemiesContaner = new CopyOnWriteArrayList<Enemy>();
    }
}
