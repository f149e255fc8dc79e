/*
 * The frame time is 1000 ms divided by the rate, rounded up, so 60 frames a second gives (1000 +
 * 59) / 60 = 17 ms.
 */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/**
 * Stand-in for AndEngine's LimitedFPSEngine: an engine that updates at most the given number of
 * times a second.
 */
public class LimitedFPSEngine extends Engine {

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions, (1000 + pFramesPerSecond - 1) / pFramesPerSecond);
	}
}
