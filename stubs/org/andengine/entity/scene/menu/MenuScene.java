package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.input.touch.TouchEvent;

/**
 * Stand-in for AndEngine's MenuScene: a column of menu items fixed to the camera. A touch that
 * goes down on an item is taken; one that comes up on it is a click for the listener.
 */
public class MenuScene extends CameraScene {
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	public MenuScene(final Camera pCamera) {
		super(pCamera);
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.attachChild(pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/**
	 * Lays the items out one under the other, each centred across the camera, the whole column
	 * centred on the camera's height.
	 */
	public void buildAnimations() {
		float height = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			height += ((IShape) this.getChildByIndex(i)).getHeight();
		}
		float y = (this.mCamera.getHeight() - height) / 2;
		for (int i = 0; i < this.getChildCount(); i++) {
			final IShape menuItem = (IShape) this.getChildByIndex(i);
			menuItem.setPosition((this.mCamera.getWidth() - menuItem.getWidth()) / 2, y);
			y += menuItem.getHeight();
		}
	}

	@Override
	protected boolean onAreaTouched(final IShape pTouchArea, final TouchEvent pSceneTouchEvent,
			final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		// Down and move are taken without selecting the item, while AndEngine's MenuScene calls
		// onSelected on down and onUnselected on up.
		if (!pSceneTouchEvent.isActionUp()) {
			return true;
		}
		// With no listener set, this throws; AndEngine's MenuScene checks for a listener first.
		return this.mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) pTouchArea, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}

	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
				final float pMenuItemLocalX, final float pMenuItemLocalY);
	}
}
