package org.andengine.extension.tmx;

/**
 * Replacement for the AndEngine TMX extension's TMXTileProperty. Tile properties are not read
 * here; the type only names them in the tile properties listener.
 */
public class TMXTileProperty {
}
