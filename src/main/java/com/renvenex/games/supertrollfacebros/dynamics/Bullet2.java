/*
 * Defines a projectile without a physics body. It flies 400 px horizontally in one second along a
 * PathModifier and detaches itself when the path ends. Every frame it tests sprite overlap against
 * each level child, skipping other Bullet2 instances and anything of the same class as the
 * shooter. A non-Enemy shot kills an Enemy, a hit Player takes kill(20, this), and Walls and Lifts
 * simply absorb the bullet. Every detach and death is posted through runOnUpdateThread rather than
 * done while the child list is being iterated.
 */
package com.renvenex.games.supertrollfacebros.dynamics;

import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.entities.Wall;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Bullet2 extends AnimatedSprite {

    /**
     * The shooter, whose class is exempt from hits. It is dereferenced with getClass() on every
     * overlap, so it must not be null.
     */
    private Object shotBy;


    public Bullet2(final float pX, final float pY,
                   VertexBufferObjectManager vbo, Action to, Object from, final TiledTextureRegion bullet_region) {
        super(pX, pY, bullet_region, vbo);
        this.shotBy = from;
        // Two waypoints: the start and a point 400 px away. For example, pX = 100 fired left gives
        // a path from 100 to -300.
        PathModifier.Path path = new PathModifier.Path(2).to(pX, pY).to(pX + (to == Action.MOVERIGHT ? 400 : -400), pY);

        // A one-second duration over 400 px gives a speed of 400 px per second.
        registerEntityModifier(new PathModifier(1, path, new PathModifier.IPathModifierListener() {

            @Override
            public void onPathStarted(PathModifier pathModifier, IEntity iEntity) {

            }


            @Override
            public void onPathWaypointStarted(PathModifier pathModifier, IEntity iEntity, int i) {

            }


            @Override
            public void onPathWaypointFinished(PathModifier pathModifier, IEntity iEntity, int i) {
            }


            // The detach is deferred to the update thread because this callback runs while the
            // entity itself is being updated.
            @Override
            public void onPathFinished(PathModifier pathModifier, IEntity iEntity) {
                //detach

                ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        LevelManager.getInstance().level.detachChild(Bullet2.this);
                    }
                });
            }
        }));


        // No velocity is set on this handler here; the visible motion comes from the path
        // modifier.
        PhysicsHandler physicsHandler = new PhysicsHandler(this);
        this.registerUpdateHandler(physicsHandler);

        setFlippedHorizontal(to != Action.MOVERIGHT);
        animate(100);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        // The child count is re-read on every pass. The cost is one overlap test per level child,
        // per bullet, per frame.
        for (int i = 0; i < LevelManager.getInstance().level.getChildCount(); i++) {
            // Bullets ignore each other.
            if (!(LevelManager.getInstance().level.getChildByIndex(i) instanceof Bullet2)) {
                // This cast assumes every non-Bullet2 child of the level is an IShape; any other
                // child would throw ClassCastException.
                if (collidesWith((IShape) LevelManager.getInstance().level.getChildByIndex(i))) {
                    //if not shot by us
                    if (!LevelManager.getInstance().level.getChildByIndex(i).getClass().equals(shotBy.getClass())) {
                        //say "ouch"
                        if (!(shotBy instanceof Enemy) && (LevelManager.getInstance().level.getChildByIndex(i) instanceof Enemy)) {
                            // This branch runs only when an Enemy is hit by a bullet whose shooter
                            // is not an Enemy. The isDead check and onDie's own guard stop
                            // repeated deaths while the overlap lasts across frames before the
                            // runnable runs.
                            final Enemy enemy = (Enemy) LevelManager.getInstance().level.getChildByIndex(i);
                            if (!enemy.getIsDead()) {
                                ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        enemy.onDie();
                                        Bullet2.this.detachSelf();
                                    }
                                });
                            }

                        }
                        // kill is called directly, while only the detach is deferred. A
                        // Player-shot bullet never reaches here for a Player, because the
                        // same-class check excludes it.
                        if (LevelManager.getInstance().level.getChildByIndex(i) instanceof Player) {
                            ((Player) LevelManager.getInstance().level.getChildByIndex(i)).kill(20, this);
                            ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {

                                @Override
                                public void run() {
                                    Bullet2.this.detachSelf();
                                }
                            });

                        }
                        // walls and lifts stop the bullet
                        if ((LevelManager.getInstance().level.getChildByIndex(i) instanceof Wall) ||
                                (LevelManager.getInstance().level.getChildByIndex(i) instanceof Lift)) {
                            // This detach happens regardless of who fired the bullet.
                            ResourcesManager.getInstance().engine.runOnUpdateThread(new Runnable() {
                                @Override
                                public void run() {
                                    Bullet2.this.detachSelf();
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
