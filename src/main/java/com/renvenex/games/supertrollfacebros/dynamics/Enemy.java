/*
 * Defines a patrolling, shooting enemy on a dynamic Box2D box. The box carries four sensor
 * fixtures tagged LEFT, RIGHT, BOTTOM and TOP, and the enemy registers itself in
 * LevelManager.enemiesContaner. The body starts inactive, so move() and shoot() do nothing until
 * other code activates it. While alive, each update shows the gun, fires a Bullet2 after a
 * randomised delay and places the gun for the last direction. Death has two stages: onDie marks
 * the enemy, removes it from the container, plays the sound and queues it. removePhysicsObject
 * then destroys the body, stops updates, raises the player's score and detaches the sprite after a
 * death animation.
 */
package com.renvenex.games.supertrollfacebros.dynamics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.renvenex.games.supertrollfacebros.base.PhysicsObject;
import com.renvenex.games.supertrollfacebros.base.RemoveAblePhysicsObject;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.constants.EnemySensors;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;

import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * @description the enemy on the level ;)
 */
public class Enemy extends AnimatedSprite implements RemoveAblePhysicsObject, PhysicsObject {

    private Body body;
    private float enemytime;
    protected Action lastdirection;
    /**
     * This is boxed, and getIsDead unboxes it.
     */
    private Boolean isDead = false;
    private final TiledTextureRegion bullet_region;
    private final TextureRegion gun_region;

    /**
     * Setting this true makes onManagedUpdate return early, stopping gun placement and shooting.
     */
    public void setIskilled(final boolean isKilled) {
        this.isKilled = isKilled;
    }

    private boolean isMoving = false;
    private boolean isKilled = false;
    private Random random = new Random();
    private final Sound dieSound;
    private final ITextureRegion mParticleTexture;

    private Sprite gun;

    public boolean getIsDead() {
        return isDead;
    }


    public Enemy(final float pX, final float pY, final Sound dieSound,
                 final TiledTextureRegion enemy_region, final TiledTextureRegion bullet_region, final TextureRegion gun_region, final ITextureRegion mParticleTexture) {
        super(pX, pY, enemy_region, ResourcesManager.getInstance().vbom);
        this.dieSound = dieSound;
        this.bullet_region = bullet_region;
        this.gun_region = gun_region;
        this.mParticleTexture = mParticleTexture;
        // Runs before the gun exists. This is harmless here, because createPhysics does not touch
        // the gun.
        createPhysics(ResourcesManager.getInstance().camera, LevelManager.getInstance().physicsWorld);
        this.gun = new Sprite(pX, pY, gun_region, ResourcesManager.getInstance().vbom);
        // As a child sprite, the gun is positioned relative to the enemy, so this overrides the
        // pX, pY passed just above.
        this.gun.setPosition(7, 30);
        this.gun.setVisible(false);
        attachChild(gun);

        LevelManager.getInstance().enemiesContaner.add(this);

    }


    private void createPhysics(final Camera camera, final PhysicsWorld physicsWorld) {
        // The main body has category 8 and mask 17, so it collides with categories 0x01 and 0x10
        // only. Density, elasticity and friction are all zero.
        setBody(PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
                PhysicsFactory.createFixtureDef(0, 0, 0, false, (short) 8, (short) 17, (short) 0)));
        getBody().setFixedRotation(true);
        // The body starts inactive; see the no-op move call at the end of this method.
        getBody().setActive(false);
        PhysicsHandler physicsHandler = new PhysicsHandler(this);
        registerUpdateHandler(physicsHandler);

        // One shared sensor definition: category 0x0080, mask 0x0001 + 16 + 64 = 0x0051. The mask
        // includes the player bullet category 0x0040. Only the shape is swapped for each of the
        // four fixtures.
        FixtureDef pFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 0, true, (short) 0x0080, ((short) (0x0001 + 16 + 64)), (short) 0);

        PolygonShape mPolyleft = new PolygonShape();
        // A box of half-width 0.1 and half-height 0.7 in body units, centred 0.5 to one side of
        // the body centre.
        mPolyleft.setAsBox(0.1f, 0.7f, new Vector2(-0.5f, -0.04f), 0);
        pFixtureDef.shape = mPolyleft;
        Fixture leftSensor = getBody().createFixture(pFixtureDef);
        leftSensor.setUserData(EnemySensors.LEFT);
        // Box2D copies the shape into the fixture, so the shape can be disposed right after
        // createFixture.
        mPolyleft.dispose();


        PolygonShape mPolyright = new PolygonShape();
        mPolyright.setAsBox(0.1f, 0.7f, new Vector2(0.5f, -0.04f), 0);
        pFixtureDef.shape = mPolyright;
        Fixture rightSensor = getBody().createFixture(pFixtureDef);
        rightSensor.setUserData(EnemySensors.RIGHT);
        mPolyright.dispose();


        PolygonShape mPolybottom = new PolygonShape();
        mPolybottom.setAsBox(0.1f, 0.1f, new Vector2(0f, +1f), 0);
        pFixtureDef.shape = mPolybottom;
        Fixture bottomSensor = getBody().createFixture(pFixtureDef);
        bottomSensor.setUserData(EnemySensors.BOTTOM);
        mPolybottom.dispose();


        PolygonShape mPolytop = new PolygonShape();
        mPolytop.setAsBox(0.1f, 0.1f, new Vector2(0f, -1f), 0);
        pFixtureDef.shape = mPolytop;
        Fixture topSensor = getBody().createFixture(pFixtureDef);
        topSensor.setUserData(EnemySensors.TOP);
        mPolytop.dispose();
        getBody().setUserData(this);
        // The connector syncs position but not rotation, matching the fixed-rotation body.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));


        // The body was just set inactive, so move() returns at once. isMoving stays false and
        // lastdirection stays null until move is called on an active body.
        if (!isMoving) {
            move(Action.MOVELEFT);
        }

    }


    public void move(final Action to) {
        if (getBody().isActive()) {
            lastdirection = to;
            isMoving = true;

            // Loops frames 1 and 2 at 200 ms each.
            animate(new long[]{200, 200}, 1, 2, true);

            // Horizontal speed is 1 unit per second, left or right, and any vertical velocity is
            // zeroed.
            getBody().setLinearVelocity((to == Action.MOVELEFT ? -1 : 1)
                    * 1, 0);
        }
    }


    public Body getBody() {
        return body;
    }

    public void setBody(final Body body) {
        this.body = body;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // Once the body is removed or the enemy is flagged as killed, the enemy neither shoots nor
        // moves its gun.
        if (getBody() == null || isKilled) {
            return;
        }
        gun.setVisible(true);
        enemytime += pSecondsElapsed;
        // The threshold is redrawn as a random whole number from 2 to 10 on every frame. At 5.5 s
        // elapsed, a shot fires if the draw is 2 to 5, which is 4 of the 9 values. Past 10 s a
        // shot always fires.
        if (enemytime > (random.nextInt(9) + 2)) {
            shoot();
            enemytime = 0;
        }
        // Gun offsets differ per side, and the gun is left as it is while lastdirection is null.
        if (lastdirection == Action.MOVELEFT) {
            this.gun.setFlippedHorizontal(true);
            this.gun.setPosition(4, 29);
        } else if (lastdirection == Action.MOVERIGHT) {
            this.gun.setFlippedHorizontal(false);
            this.gun.setPosition(7, 30);
        }
    }

    /**
     * The isDead flag makes repeat calls do nothing, so the enemy is queued for removal and the
     * score path runs once.
     */
    public void onDie() {
        if (!isDead) {
            isDead = true;
            LevelManager.getInstance().enemiesContaner.remove(this);
            dieSound.play();
            LevelManager.getInstance().physicsMustRemoveObjectsQueue.add(this);
        }
    }


    public void shoot() {
        if (getBody().isActive()) {
            // The muzzle point is local x 0 for left and 32 otherwise, at y 30, converted to scene
            // coordinates. For example, a local point mapping to (200, 130) moving left spawns the
            // bullet at x 195; moving right, it spawns at 190.
            float[] lc = convertLocalToSceneCoordinates((lastdirection == Action.MOVELEFT ? 0 : 32), 30);
            // The enemy passes itself as the shooter, so the bullet ignores every Enemy.
            Bullet2 bullet = new Bullet2((lastdirection == Action.MOVELEFT ? (lc[0] - 5) : (lc[0] - 10)), lc[1],
                    ResourcesManager.getInstance().vbom, lastdirection, this, bullet_region);
            LevelManager.getInstance().level.attachChild(bullet);

        }
    }


    @Override
    public void removePhysicsObject() {
        // The body is nulled below, so a second call skips everything.
        if (getBody() != null) {
            LevelManager.getInstance().physicsWorld.unregisterPhysicsConnector(LevelManager
                    .getInstance().physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this));
            getBody().setActive(false);
            LevelManager.getInstance().physicsWorld.destroyBody(getBody());
            setBody(null);
            setIskilled(true);
            LevelManager.getInstance().player.increaseSCore();
            // Plays frames 6 to 8 for 200, 200 and 10000 ms without looping. The body stays on the
            // last frame for 10 seconds before it is detached.
            this.animate(new long[]{200, 200, 10000}, 6, 8, false, new IAnimationListener() {
                @Override
                public void onAnimationStarted(AnimatedSprite animatedSprite, int i) {

                }

                @Override
                public void onAnimationLoopFinished(AnimatedSprite animatedSprite, int i, int i2) {

                }

                @Override
                public void onAnimationFrameChanged(AnimatedSprite animatedSprite, int i, int i2) {

                }

                @Override
                public void onAnimationFinished(AnimatedSprite animatedSprite) {
                    ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
                        public void run() {
                            LevelManager.getInstance().level.detachChild(Enemy.this);
                        }
                    });
                }
            });

        }
    }


}
