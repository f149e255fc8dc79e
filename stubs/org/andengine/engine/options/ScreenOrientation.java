/*
 * LANDSCAPE_FIXED is the only value here, one of the several that AndEngine's enum has.
 */
package org.andengine.engine.options;

/**
 * Stand-in for AndEngine's ScreenOrientation. The manifest fixes the activity in landscape.
 */
public enum ScreenOrientation {
	LANDSCAPE_FIXED
}
