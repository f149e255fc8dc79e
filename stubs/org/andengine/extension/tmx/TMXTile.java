package org.andengine.extension.tmx;

/**
 * Replacement for the AndEngine TMX extension's TMXTile. Tiles are not read here; the type only
 * names the tile in the tile properties listener.
 */
public class TMXTile {
}
