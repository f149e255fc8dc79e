package org.andengine.extension.tmx;

/**
 * Replacement for the AndEngine TMX extension's TMXObjectProperty: a map object's named value.
 */
public class TMXObjectProperty {
	private final String mName;
	private final String mValue;

	TMXObjectProperty(final String pName, final String pValue) {
		this.mName = pName;
		this.mValue = pValue;
	}

	public String getName() {
		return this.mName;
	}

	public String getValue() {
		return this.mValue;
	}
}
