package org.andengine.opengl.font;

import android.graphics.Typeface;

/**
 * Stand-in for AndEngine's StrokeFont: a font whose glyphs would have an outline. Nothing is
 * drawn, so the outline is not kept.
 */
public class StrokeFont extends Font {

	public StrokeFont(final Typeface pTypeface, final float pSize, final int pColor) {
		super(pTypeface, pSize, pColor);
	}
}
