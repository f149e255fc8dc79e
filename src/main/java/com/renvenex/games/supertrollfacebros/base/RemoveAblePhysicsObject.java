/*
 * Contract for objects that can be told to remove their physics object.
 */
package com.renvenex.games.supertrollfacebros.base;

public interface RemoveAblePhysicsObject {
	public void removePhysicsObject();
}
