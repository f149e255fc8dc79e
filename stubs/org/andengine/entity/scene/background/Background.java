package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Background: the colour a scene would be cleared to.
 */
public class Background {
	/**
	 * Only kept in this stub; AndEngine's Background clears the screen to this colour.
	 */
	private final Color mColor;

	public Background(final Color pColor) {
		this.mColor = pColor;
	}
}
