package org.andengine.entity.scene.menu.item;

import org.andengine.entity.shape.IShape;

/**
 * Stand-in for AndEngine's IMenuItem: a shape in a menu, known by its ID.
 */
public interface IMenuItem extends IShape {
	/**
	 * Unlike AndEngine's IMenuItem, this has no onSelected, onUnselected or reset.
	 */
	public int getID();
}
