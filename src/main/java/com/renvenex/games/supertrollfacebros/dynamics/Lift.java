/*
 * Defines a moving platform on a kinematic Box2D body. Its type string is "vertical" or
 * "horizontal", and it travels `size` along that axis and back. move() starts a leg by recording
 * the start coordinate and setting a velocity from lState. Each update compares the distance
 * travelled with size, and at the end it stops, flips lState and clears isMoving. Horizontal lifts
 * restart at once and shuttle continuously; vertical lifts wait for another move() call. While the
 * player is chained to a horizontal lift, the player's x velocity is the lift's plus the player's
 * own walking speed.
 */
package com.renvenex.games.supertrollfacebros.dynamics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.constants.LiftState;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;

import org.andengine.engine.handler.physics.PhysicsHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Lift extends Sprite {

    private Body body;
    /**
     * Body position where the current leg began, in physics-world units.
     */
    private float lastPosX, lastPosY;
    private boolean isMoving = false;
    private boolean playerChained = false;

    /**
     * The travel length is compared with body-position differences, so it is in physics-world
     * units, not pixels.
     */
    private float size;
    /**
     * Only "vertical" and "horizontal" are recognised. With any other value lState stays null, and
     * move() just sets isMoving.
     */
    private String type;
    private LiftState lState;


    public String getType() {
        return type;
    }

    public LiftState getlState() {
        return lState;
    }

    public void setlState(LiftState lState) {
        this.lState = lState;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Calls made during a leg are ignored; the leg ends in onManagedUpdate.
     */
    public void move() {
        if (!isMoving) {
            //init the lift
            if (type.equals("vertical")) {
                lastPosY = getBody().getPosition().y;
                // DOWN gives a y velocity of -1 and UP gives +1.
                getBody().setLinearVelocity(0, (lState == LiftState.DOWN ? -1 : 1));
            } else if (type.equals("horizontal")) {
                lastPosX = getBody().getPosition().x;
                // In state LEFT the body moves toward larger x, and in state RIGHT toward smaller
                // x, at 1 unit per second.
                getBody().setLinearVelocity((lState == LiftState.LEFT) ? 1 : -1, 0);
            }
        }
        isMoving = true;
    }

    public void chainPlayer() {
        playerChained = true;
    }

    /**
     * The player's x velocity goes back to plain walking speed (-1, 1 or 0), and the y velocity is
     * kept.
     */
    public void stopPlayerChain() {
        this.playerChained = false;
        //if player not moving..
        if (!LevelManager.getInstance().player.isMoving) {
            LevelManager.getInstance().player.getBody().
                    setLinearVelocity(0, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
        } else if (LevelManager.getInstance().player.getLastdirection() == Action.MOVELEFT) {
            LevelManager.getInstance().player.getBody().setLinearVelocity(-1, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
        } else if (LevelManager.getInstance().player.getLastdirection() == Action.MOVERIGHT) {
            LevelManager.getInstance().player.getBody().setLinearVelocity(1, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
        }
    }

    /**
     * if player walks and chain it we accelerate or decelerate his veloctiy.
     * velecity is basic + lift velocity.
     */
    private void playerSpeed() {
        // With the lift in state RIGHT (velocity -1), a player walking right gets 1 + (-1) = 0 and
        // stands still in the world. An idle player gets -1 and rides along.
        if (playerChained) {
            if (!LevelManager.getInstance().player.isMoving) {
                LevelManager.getInstance().player.getBody().
                        setLinearVelocity(getBody().getLinearVelocity().x, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
            } else if (LevelManager.getInstance().player.getLastdirection() == Action.MOVELEFT) {
                LevelManager.getInstance().player.getBody().setLinearVelocity(-1 + getBody().getLinearVelocity().x, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
            } else if (LevelManager.getInstance().player.getLastdirection() == Action.MOVERIGHT) {
                LevelManager.getInstance().player.getBody().setLinearVelocity(1 + getBody().getLinearVelocity().x, LevelManager.getInstance().player.getBody().getLinearVelocity().y);
            }
        }
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // stop at the end of the travel range and switch direction
        if (lState == LiftState.DOWN && isMoving) {
            // Example: with size 3 and lastPosY 5, a downward leg stops once y is 2 or less.
            if (getBody().getPosition().y - lastPosY <= -size) {
                //we need to stop
                getBody().setLinearVelocity(0, 0);
                lState = LiftState.UP;
                isMoving = false;
            }
        } else if (lState == LiftState.UP && isMoving) {
            if (getBody().getPosition().y - lastPosY >= size) {
                //we need to stop
                getBody().setLinearVelocity(0, 0);
                lState = LiftState.DOWN;
                isMoving = false;
            }
        } else if (lState == LiftState.LEFT && isMoving) {
            // playerSpeed is only called in horizontal states, so chaining has no effect on
            // vertical lifts.
            playerSpeed();
            if (getBody().getPosition().x - lastPosX >= size) {
                //we need to stop
                getBody().setLinearVelocity(0, 0);
                lState = LiftState.RIGHT;
                isMoving = false;
                // isMoving was just cleared, so move() immediately starts the opposite leg. The
                // vertical branches do not do this, so vertical lifts stay parked.
                move();
            }
        } else if (lState == LiftState.RIGHT && isMoving) {
            playerSpeed();
            if (getBody().getPosition().x - lastPosX <= -size) {
                //we need to stop
                getBody().setLinearVelocity(0, 0);
                lState = LiftState.LEFT;
                isMoving = false;
                move();
            }
        }
    }

    public Lift(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager,
                final PhysicsWorld physicsWorld, final float size, final String type, final TextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
        this.size = size;
        this.type = type;
        // Category 0x0001 with mask 0xFFFF collides with every category, and friction 1 lets
        // bodies resting on the lift grip it.
        FixtureDef boxFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.0f, 1.0f, false, (short) 0x0001, (short) 0xFFFF, (short) 0);

        // A kinematic body follows its set velocity and is not pushed by forces or collisions.
        setBody(PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.KinematicBody, boxFixtureDef));
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, getBody(), true, false));
        getBody().setUserData(this);
        setVisible(true);

        PhysicsHandler physicsHandler = new PhysicsHandler(this);
        this.registerUpdateHandler(physicsHandler);

        // Horizontal lifts start moving at once; vertical lifts wait in state DOWN for a move()
        // call.
        if (type.equals("horizontal")) {
            lState = LiftState.LEFT;
            move();
        } else if (type.equals("vertical")) {
            lState = LiftState.DOWN;
        }

    }

}
