package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine's FillResolutionPolicy: the camera is stretched over the whole screen,
 * so a touch's screen point is taken as the same point of the camera.
 */
public class FillResolutionPolicy {
}
