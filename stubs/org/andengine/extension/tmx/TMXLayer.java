package org.andengine.extension.tmx;

import org.andengine.entity.shape.Shape;

/**
 * Replacement for the AndEngine TMX extension's TMXLayer: a tile layer as an entity the size of
 * the map. Its tiles are not drawn.
 */
public class TMXLayer extends Shape {

	TMXLayer(final float pWidth, final float pHeight) {
		super(0, 0, pWidth, pHeight);
	}
}
