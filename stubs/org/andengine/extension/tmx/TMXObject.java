package org.andengine.extension.tmx;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Replacement for the AndEngine TMX extension's TMXObject: a map object's top-left corner, its size
 * (0 when it has none) and its properties.
 */
public class TMXObject {
	/**
	 * Unlike AndEngine's TMXObject, this one keeps no name or type attribute of the map object.
	 */
	private final int mX;
	private final int mY;
	private final int mWidth;
	private final int mHeight;
	private final TMXProperties<TMXObjectProperty> mTMXObjectProperties = new TMXProperties<TMXObjectProperty>();

	TMXObject(final Element pObject) {
		this.mX = TMXLoader.getIntAttribute(pObject, "x");
		this.mY = TMXLoader.getIntAttribute(pObject, "y");
		this.mWidth = pObject.hasAttribute("width") ? TMXLoader.getIntAttribute(pObject, "width") : 0;
		this.mHeight = pObject.hasAttribute("height") ? TMXLoader.getIntAttribute(pObject, "height") : 0;
		final NodeList properties = pObject.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			final Element property = (Element) properties.item(i);
			this.mTMXObjectProperties.add(new TMXObjectProperty(property.getAttribute("name"),
					property.getAttribute("value")));
		}
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public TMXProperties<TMXObjectProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}
}
