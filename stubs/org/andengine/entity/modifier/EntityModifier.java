/*
 * Progress is clamped, so the last update applies exactly 100%. A 1 s modifier updated by 0.7 s
 * steps sets 0.7, then 1.0, and then finishes. A zero duration sets 1 and finishes on the first
 * update.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's entity modifiers: changes its entity over a duration, driven by the
 * entity's updates, and is finished once that duration has passed.
 */
public abstract class EntityModifier {
	private final float mDuration;
	private float mSecondsElapsed;

	protected EntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	/**
	 * @return true once the modifier has finished, so its entity drops it.
	 */
	public final boolean onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		this.mSecondsElapsed = Math.min(this.mSecondsElapsed + pSecondsElapsed, this.mDuration);
		this.onSetValue(pItem, this.mDuration == 0 ? 1 : this.mSecondsElapsed / this.mDuration);
		if (this.mSecondsElapsed < this.mDuration) {
			return false;
		}
		this.onModifierFinished(pItem);
		return true;
	}

	protected abstract void onSetValue(final IEntity pItem, final float pPercentageDone);

	protected void onModifierFinished(final IEntity pItem) {
	}
}
