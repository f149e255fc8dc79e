/*
 * Declares only onUpdate, while AndEngine's interface also declares reset.
 */
package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler: something ticked once on every engine update.
 */
public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);
}
