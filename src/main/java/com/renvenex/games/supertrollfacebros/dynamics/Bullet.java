/*
 * Defines a physics-driven bullet. The constructor builds a dynamic Box2D box whose collision
 * filter depends on whether the shooter is a Player or an Enemy. It links the sprite to that body
 * and launches it horizontally at 25 units per second in the shot direction. Removal happens in
 * two steps: onDestroy only adds the bullet to LevelManager's removal queue, and
 * removePhysicsObject tears down the connector, the body and the scene attachment.
 */
package com.renvenex.games.supertrollfacebros.dynamics;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.renvenex.games.supertrollfacebros.base.PhysicsObject;
import com.renvenex.games.supertrollfacebros.base.RemoveAblePhysicsObject;
import com.renvenex.games.supertrollfacebros.constants.Action;
import com.renvenex.games.supertrollfacebros.manager.LevelManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * @description bullet object
 */
public class Bullet extends AnimatedSprite implements RemoveAblePhysicsObject, PhysicsObject {

    private Body body;
    private boolean mustRemove = false;

    private final PhysicsConnector physicsConnector;

    public Bullet(final float pX, final float pY,
                  final VertexBufferObjectManager vbo,
                  final Camera camera, final PhysicsWorld physicsWorld,
                  Action to, Object from, final TiledTextureRegion bullet_region, final ITextureRegion mParticleTexture) {
        super(pX, pY, bullet_region, vbo);

        // Precondition: from must be a Player or an Enemy. Otherwise no body is created, and the
        // getBody() calls below fail on null.
        if (from instanceof Player) {
            // Player bullets use category 0x0040 and mask 0x0081, so they only touch fixtures in
            // categories 0x0001 and 0x0080. The enemy sensor fixtures use 0x0080.
            setBody(PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
                    PhysicsFactory.createFixtureDef(0.1f, 0.0f, 0.7f, false, (short) 0x0040, (short) 0x0081, (short) 0)));
        } else if (from instanceof Enemy) {
            // Enemy bullets use category 0x0004 and mask 0x0021, so they only touch categories
            // 0x0001 and 0x0020. The enemy main body's mask lacks 0x0004, so enemies are not hit
            // by each other's shots.
            setBody(PhysicsFactory.createBoxBody(physicsWorld, this, BodyDef.BodyType.DynamicBody,
                    PhysicsFactory.createFixtureDef(0.1f, 0.0f, 0.7f, false, (short) 0x0004, (short) 0x0021, (short) 0)));

        }
        // Bullet mode turns on Box2D continuous collision, so the fast-moving body does not pass
        // through thin fixtures between steps.
        getBody().setBullet(true);
        getBody().setFixedRotation(false);
        this.physicsConnector = new PhysicsConnector(this, getBody(), true, false);
        physicsWorld.registerPhysicsConnector(this.physicsConnector);
        // Any direction other than MOVERIGHT is drawn, and flown, as leftwards.
        setFlippedHorizontal(to != Action.MOVERIGHT);
        animate(100);
        // fly in the shot direction
        getBody().setLinearVelocity(to == Action.MOVERIGHT ? 25 : -25, 0);
        // Lets code holding only the Box2D body get back to this Bullet.
        getBody().setUserData(this);
    }


    public void onDestroy() {
        LevelManager.getInstance().physicsMustRemoveObjectsQueue.add(this);
    }

    public Body getBody() {
        return body;
    }

    public void setBody(final Body body) {
        this.body = body;
    }

    /**
     * The connector is unregistered before the body is destroyed, so the sprite is never synced
     * from a dead body. Body is null afterwards, so this must run only once per bullet.
     */
    public void removePhysicsObject() {
        LevelManager.getInstance().physicsWorld.unregisterPhysicsConnector(LevelManager.getInstance().physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(this));
        getBody().setActive(false);
        LevelManager.getInstance().physicsWorld.destroyBody(getBody());
        LevelManager.getInstance().level.detachChild(this);
        setBody(null);
    }

}
