package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Replacement for the AndEngine TMX extension's TMXObjectGroup: a named group of map objects.
 */
public class TMXObjectGroup {
	/**
	 * Unlike AndEngine's, the group's size and group properties are not kept here.
	 */
	private final String mName;
	private final ArrayList<TMXObject> mTMXObjects = new ArrayList<TMXObject>();

	TMXObjectGroup(final Element pObjectGroup) {
		this.mName = pObjectGroup.getAttribute("name");
		final NodeList objects = pObjectGroup.getElementsByTagName("object");
		for (int i = 0; i < objects.getLength(); i++) {
			this.mTMXObjects.add(new TMXObject((Element) objects.item(i)));
		}
	}

	public String getName() {
		return this.mName;
	}

	public ArrayList<TMXObject> getTMXObjects() {
		return this.mTMXObjects;
	}
}
