/*
 * Contract for objects that carry a Box2D body, letting callers attach the body and read it back.
 */
package com.renvenex.games.supertrollfacebros.base;

import com.badlogic.gdx.physics.box2d.Body;

public interface PhysicsObject {
	public void setBody(Body body);
	public Body getBody();
}
