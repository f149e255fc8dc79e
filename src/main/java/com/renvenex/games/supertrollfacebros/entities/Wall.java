/*
 * A plain AndEngine Rectangle whose only addition is its own type, so wall boxes can be told apart
 * from other rectangles in a level by class alone.
 */
package com.renvenex.games.supertrollfacebros.entities;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An invisible static box built from the map's "Unwalkable" objects. Shots stop at it.
 */
public class Wall extends Rectangle {

	public Wall(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager vbom) {
		super(pX, pY, pWidth, pHeight, vbom);
	}
}
