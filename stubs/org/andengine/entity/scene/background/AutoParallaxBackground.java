package org.andengine.entity.scene.background;

/**
 * Stand-in for AndEngine's AutoParallaxBackground. The game only declares a field of this type and
 * never makes one, so it has no members.
 */
public class AutoParallaxBackground {
}
