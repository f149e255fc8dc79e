package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Stand-in for AndEngine's Font: a typeface at a size and colour. Text is measured across with the
 * host's android.graphics.Paint. Loading is kept as state only; no glyph texture is made.
 */
public class Font {
	private final Paint mPaint = new Paint();
	private boolean mLoaded;

	public Font(final Typeface pTypeface, final float pSize, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setColor(pColor);
	}

	/**
	 * Only sets a flag, unlike AndEngine, where loading the font also loads its texture.
	 */
	public void load() {
		this.mLoaded = true;
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	/**
	 * A line is as high as the font's size.
	 */
	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}
}
