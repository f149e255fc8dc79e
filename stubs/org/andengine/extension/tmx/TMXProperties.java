package org.andengine.extension.tmx;

import java.util.ArrayList;

/**
 * Replacement for the AndEngine TMX extension's TMXProperties: a list of properties.
 */
public class TMXProperties<T> extends ArrayList<T> {
	/**
	 * AndEngine's TMXProperties also has containsTMXProperty; this stub is only the list.
	 */
	private static final long serialVersionUID = 1L;
}
