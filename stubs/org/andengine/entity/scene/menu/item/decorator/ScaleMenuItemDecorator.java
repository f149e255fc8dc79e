package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.Shape;

/**
 * Stand-in for AndEngine's ScaleMenuItemDecorator: wraps a menu item, which it holds as its child
 * and whose size and ID it takes. The item would grow while selected; nothing is drawn, so the
 * scales are not kept.
 */
public class ScaleMenuItemDecorator extends Shape implements IMenuItem {
	private final IMenuItem mMenuItem;

	public ScaleMenuItemDecorator(final IMenuItem pMenuItem, final float pSelectedScale, final float pUnselectedScale) {
		super(0, 0, pMenuItem.getWidth(), pMenuItem.getHeight());
		this.mMenuItem = pMenuItem;
		this.attachChild(pMenuItem);
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}
}
