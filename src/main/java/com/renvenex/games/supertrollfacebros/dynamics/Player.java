/*
 * A physics-driven animated player sprite. The constructor builds a fixed-rotation dynamic Box2D
 * body with a solid box, a body sensor and a feet sensor, makes the camera chase the sprite, and
 * attaches a hidden gun child. move, jump and shoot change velocity, animation and bullets, and
 * jump depends on the ground count kept by increaseFootContacts and decreaseFootContacts. kill
 * lowers hp from 100, and at zero it sets isDead and queues the player in LevelManager.
 * removePhysicsObject then destroys the body, plays a death animation and detaches the sprite from
 * the current level, while isDead turns move, jump, shoot and kill into no-ops.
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
import com.renvenex.games.supertrollfacebros.manager.LevelManager;
import com.renvenex.games.supertrollfacebros.manager.ResourcesManager;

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

import static com.renvenex.games.supertrollfacebros.constants.Action.MOVEBOTTOM;
import static com.renvenex.games.supertrollfacebros.constants.Action.MOVELEFT;
import static com.renvenex.games.supertrollfacebros.constants.Action.MOVERIGHT;
import static com.renvenex.games.supertrollfacebros.constants.Action.MOVETOP;
import static com.renvenex.games.supertrollfacebros.constants.Action.STOP;

public class Player extends AnimatedSprite implements RemoveAblePhysicsObject,PhysicsObject {

    private Body body;



    /**
     * Counter changed only by increaseFootContacts and decreaseFootContacts, and jump needs it
     * above zero; a count rather than a flag means two contacts followed by one ending (2, then 1)
     * still allows a jump.
     */
    private int footContacts = 0;

	/** whether the player is allowed to jump */
	private boolean enableJumping = true;

	/** the player's last facing direction */
    protected Action lastdirection =  MOVERIGHT;

	/** the player is currently moving */
    public boolean isMoving = false;

	/** the player is currently jumping */
	private boolean isJumping = true;

    private int score=0;

    /**
     * Only the most recent damaging bullet is remembered, so hits from A, then B, then A again all
     * count.
     */
    private Bullet2 lastBullet;

    /**
     * Seconds since onManagedUpdate last showed the gun; it starts at 11, above the 3-second
     * threshold, so the gun begins hidden.
     */
    private float lastshoottime = 11;

    public boolean isShooting=false;

    private boolean isKilled=false;

    /**
     * Starts at 100 and is lowered by kill; at or below 0 the player dies.
     */
    private int playerHp=100;

    public  boolean isDead =false;

    private final Sound shootSound;

    private final Sound jumpSound;

    private final TiledTextureRegion bullet_region;

    private final ITextureRegion mParticleTexture;

    private Sprite gun;

	// ===========================================================
	// Constructors
	// ===========================================================

    public Player(final float pX, final float pY,Sound shootSound,Sound jumpSound,TiledTextureRegion player_region,TextureRegion gun_region,TiledTextureRegion bullet_region,ITextureRegion mParticleTexture) {


        super(pX, pY, player_region, ResourcesManager.getInstance().vbom);

        this.shootSound=shootSound;

        this.jumpSound=jumpSound;

        this.bullet_region=bullet_region;

        this.mParticleTexture=mParticleTexture;


		// PhysicsFactory sizes and places the box from this sprite's position and size, so
		// LevelManager's physics world must already exist here.
		createPhysics(ResourcesManager.getInstance().camera, LevelManager.getInstance().physicsWorld);


		ResourcesManager.getInstance().camera.setChaseEntity(this);

        gun=new Sprite(pX, pY, gun_region, ResourcesManager.getInstance().vbom);

        // Local coordinates of the child, replacing the pX, pY given to the Sprite constructor;
        // (7, 30) matches the right-facing offset in onManagedUpdate.
        gun.setPosition(7,30);

        gun.setVisible(false);

        attachChild(gun);



	}

    public Action getLastdirection() {
        return lastdirection;
    }

    // ===========================================================
	// Methods
	// ===========================================================

    private void createPhysics(final Camera camera, final PhysicsWorld physicsWorld) {
		// Solid box with density, elasticity and friction 0, category 2 and mask 1, so it only
		// collides with category-1 fixtures whose mask includes 2; fixed rotation keeps it
		// upright.
		body = PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(0,0,0, false,(short)2,(short)1,(short)0));
        body.setUserData(this);
        body.setFixedRotation(true);




		final PhysicsHandler physicsHandler = new PhysicsHandler(this);
		registerUpdateHandler(physicsHandler);

        /* Add a box-shaped sensor fixture for the player's body. */
        {
            final PolygonShape mPoly2 = new PolygonShape();

            // Half-extents are in meters: 0.5 by 0.9375, shifted 0.09 up, which at AndEngine's
            // default 32 pixels per meter is a 32 by 60 pixel box.
            mPoly2.setAsBox(0.5f,0.9375f,new Vector2(0, -0.09f), 0);

            // Sensor in category 32 with mask 4, so it reports overlaps with category-4 fixtures
            // without pushing them; its user data string tells it apart in contacts.
            final FixtureDef pFixtureDef = PhysicsFactory.createFixtureDef(0, 0f, 0f, true,(short)32,(short)4, (short)0);
            pFixtureDef.shape = mPoly2;
            final Fixture bodyFix = body.createFixture(pFixtureDef);
            bodyFix.setUserData("playerbody");
            // Box2D copies the shape into the fixture, so the shape can be disposed at once.
            mPoly2.dispose();
        }


        /* Add a box-shaped sensor fixture for the player's feet. */
        {
            final PolygonShape mPoly = new PolygonShape();

            // Strip 0.9 by 0.2 meters centred 1 meter below the body centre; y grows downward here
            // (jump uses negative y), so it sits at the feet.
            mPoly.setAsBox(0.45f,0.1f,new Vector2(0, 1), 0);

            // Same category 2 and mask 1 as the solid box, but as a sensor, so it detects ground
            // contact without adding a collision.
            final FixtureDef pFixtureDef = PhysicsFactory.createFixtureDef(0, 0f, 0f, true,(short)2,(short)1, (short)0);
            pFixtureDef.shape = mPoly;
            final Fixture feetFix = body.createFixture(pFixtureDef);
            feetFix.setUserData("playerFeet");
            mPoly.dispose();
        }



		// Copies the body's position onto the sprite each step, but not its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));

		
		
		
	}

    /**
     * Hits of 30 take hp to 70, 40, 10, then -20, and only the fourth starts death; clearing the
     * user data first means code reading it from this body no longer finds the player.
     */
    public void kill(int demage){

        if(!isDead) {
            playerHp = playerHp - demage;

            if (playerHp <= 0) {

                isDead = true;

                getBody().setUserData(null);

                onDie();

            }
        }

    }

    /** Applies damage only once per bullet. */
    public void kill(int demage,Bullet2 bullet){

        // Compared with equals, so a bullet reporting the same hit several times deals damage
        // once.
        if(!isDead && !bullet.equals(lastBullet)) {
            lastBullet=bullet;

            playerHp = playerHp - demage;

            if (playerHp <= 0) {


                isDead = true;


                getBody().setUserData(null);


                onDie();

            }
        }
    }
    // ===========================================================
    public void move(final Action to) {

       // While isMoving is true, any move request is ignored, so going from left to right needs a
       // STOP first. Speeds are 1 on a single axis, and MOVETOP and MOVEBOTTOM leave lastdirection
       // unchanged, so gun and bullets keep the last horizontal facing.
       if(!isDead) {
            if (to == MOVELEFT) {
                if(!isMoving) {
                    isMoving = true;
                    lastdirection = to;
                    // Loops frames 1 and 2 at 200 ms each.
                    this.animate(new long[]{200l, 200l}, 1, 2, true);
                    getBody().setLinearVelocity(-1, 0);
                }
            }else
               if (to == MOVETOP) {
                   if(!isMoving) {
                       isMoving = true;
                       this.animate(new long[]{200l, 200l}, 1, 2, true);
                       getBody().setLinearVelocity(0, -1);
                   }
               }else
               if (to == MOVEBOTTOM) {
                   if(!isMoving) {
                       isMoving = true;
                       this.animate(new long[]{200l, 200l}, 1, 2, true);
                       getBody().setLinearVelocity(0, 1);
                   }
               }else
           if (to == MOVERIGHT) {
               if(!isMoving) {
                   isMoving = true;
                   lastdirection = to;
                   this.animate(new long[]{200l, 200l}, 1, 2, true);
                   getBody().setLinearVelocity(1, 0);
               }
           } else if (to == STOP) {
               isMoving = false;


                // STOP always zeroes velocity and clears isMoving, even when already stopped, then
                // rests on frame 0 for either facing.
                getBody().setLinearVelocity(0, 0);

                   if (lastdirection==MOVELEFT) {
                       this.stopAnimation(0);
                   } else if (lastdirection== MOVERIGHT) {
                       this.stopAnimation(0);
                   }

           }
       }
	}


    // ===========================================================
    public void jump() {

       if(!isDead){

        // Without a counted foot contact, a jump request is refused.
        if(enableJumping && footContacts > 0) {

            jumpSound.play();

            isJumping = true;
            if(lastdirection==MOVELEFT){
                this.animate(new long[]{100},new int[]{3});

            }else if(lastdirection== MOVERIGHT) {
              this.animate(new long[]{100},new int[]{3});


            }


            // Negative y is upward, so horizontal speed is kept and an upward speed of 9 is set:
            // (1, 0) becomes (1, -9).
            final float vY = 9;
            final float vX = getBody().getLinearVelocity().x;
            getBody().setLinearVelocity(vX, -vY);
        }
       }

	}

    public void increaseFootContacts() {
        footContacts++;

        // isJumping starts true, so the first contact after spawning also resets the animation,
        // back to the walk loop if moving or frame 0 if not.
        if(footContacts>0 && isJumping) {

            if(isMoving){
                if (lastdirection==MOVELEFT) {
                    this.animate(new long[]{200l, 200l}, 1, 2, true);
                } else if (lastdirection== MOVERIGHT) {
                    this.animate(new long[]{200l, 200l}, 1, 2, true);
                }
            }
            else {
                if (lastdirection==MOVELEFT) {
                    this.stopAnimation(0);
                } else if (lastdirection== MOVERIGHT) {
                    this.stopAnimation(0);
                }
            }

            isJumping = false;
        }
    }

    public void decreaseFootContacts() {
        footContacts--;
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed) {

        super.onManagedUpdate(pSecondsElapsed);

        // At 60 fps the timer passes 3 after 181 frames without a reset, hiding the gun.
        lastshoottime=lastshoottime+pSecondsElapsed;

        if(lastshoottime>3){
            gun.setVisible(false);
        }

        // Once removePhysicsObject has nulled the body, gun placement and showing are skipped.
        if(getBody()!=null) {

            if (lastdirection==MOVELEFT) {
                gun.setFlippedHorizontal(true);
                // Facing left, the gun is mirrored and placed at (4, 29) instead of (7, 30).
                gun.setPosition(4, 29);
            } else if (lastdirection== MOVERIGHT) {
                gun.setFlippedHorizontal(false);
                gun.setPosition(7, 30);
            }

            // Checked after the hide test, so in any frame with isShooting true the gun shows and
            // the timer returns to 0; while the flag stays true the gun never hides.
            if (isShooting) {
                gun.setVisible(true);
                lastshoottime = 0;
            }

        }
    }
    // ===========================================================
    public void onDie() {
        // Only queues the player; the body stays in the world until removePhysicsObject runs.
        LevelManager.getInstance().physicsMustRemoveObjectsQueue.add(this);
    }

    public void shoot (){

        if(!isDead) {
            isShooting = true;

            shootSound.setVolume(1);
            shootSound.play();
            // Local spawn point is x 0 facing left, else x 32, at y 30; it is converted to scene
            // coordinates because the bullet is attached to the level, not to the player.
            float[] c = this.convertLocalToSceneCoordinates(lastdirection==MOVELEFT?0:32,30);
            Bullet2 bullet2 = new Bullet2(c[0], c[1], ResourcesManager.getInstance().vbom, lastdirection, this, bullet_region);
            LevelManager.getInstance().level.attachChild(bullet2);
        }

    }

	// ===========================================================
    public void increaseSCore() {
        score=score+1;
    }

    @Override
    public Body getBody() {
        return body;
    }

    @Override
    public void setBody(Body  body) {
          this.body=body;
    }

    public void setIskilled(boolean b){

        this.isKilled=true;
    }
    // ===========================================================

    public void setEnableJumping(boolean status){
        enableJumping=status;
    }
    // ===========================================================

    public void disableGravity(){
        // Skipped during a jump so gravity still brings the player down; isJumping is cleared on
        // landing in increaseFootContacts.
        if (body!=null && !isJumping) {
            body.setGravityScale(0);
        }
    }


    public void enableGravity(){
        if(body!=null) body.setGravityScale(1);
    }


    public int getScore(){
        return score;
    }

    public int getHP() {return playerHp ;}


    @Override
    public void removePhysicsObject() {

        // The connector is unregistered before the body is destroyed so it stops reading it;
        // nulling the body then makes the null checks in onManagedUpdate, disableGravity and
        // enableGravity skip it.
        LevelManager.getInstance().physicsWorld.unregisterPhysicsConnector(LevelManager.getInstance().physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(Player.this));
        getBody().setActive(false);
        LevelManager.getInstance().physicsWorld.destroyBody(getBody());
        setBody(null);
        setIskilled(true);
        // Frames 6, 7 and 8 play once for 200, 200 and 10000 ms, about 10.4 s, before the sprite
        // is detached.
        animate(new long[]{200l, 200l,10000},6,8,false,new IAnimationListener() {
            @Override
            public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

            }

            @Override
            public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {

            }

            @Override
            public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                // Posted to the update thread so the scene graph changes between updates rather
                // than during one.
                ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {

                        LevelManager.getInstance().level.detachChild(Player.this);


                    }
                });
            }
        });

    };
}
