/*
 * Receives the handler whose time has passed.
 */
package org.andengine.engine.handler.timer;

/**
 * Stand-in for AndEngine's ITimerCallback: told when its TimerHandler's time has passed.
 */
public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
