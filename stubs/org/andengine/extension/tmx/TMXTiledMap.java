package org.andengine.extension.tmx;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Replacement for the AndEngine TMX extension's TMXTiledMap: the map's tile size and count, its
 * layers and its object groups, in file order.
 */
public class TMXTiledMap {
	private final int mTileColumns;
	private final int mTileRows;
	private final int mTileWidth;
	private final int mTileHeight;
	private final ArrayList<TMXLayer> mTMXLayers = new ArrayList<TMXLayer>();
	private final ArrayList<TMXObjectGroup> mTMXObjectGroups = new ArrayList<TMXObjectGroup>();

	TMXTiledMap(final Element pMap) {
		// The orientation attribute is not checked in this stub; AndEngine's TMXTiledMap rejects
		// maps that are not orthogonal.
		this.mTileColumns = TMXLoader.getIntAttribute(pMap, "width");
		this.mTileRows = TMXLoader.getIntAttribute(pMap, "height");
		this.mTileWidth = TMXLoader.getIntAttribute(pMap, "tilewidth");
		this.mTileHeight = TMXLoader.getIntAttribute(pMap, "tileheight");
		final NodeList layers = pMap.getElementsByTagName("layer");
		for (int i = 0; i < layers.getLength(); i++) {
			this.mTMXLayers.add(new TMXLayer(this.mTileColumns * this.mTileWidth, this.mTileRows * this.mTileHeight));
		}
		final NodeList objectGroups = pMap.getElementsByTagName("objectgroup");
		for (int i = 0; i < objectGroups.getLength(); i++) {
			this.mTMXObjectGroups.add(new TMXObjectGroup((Element) objectGroups.item(i)));
		}
	}

	public int getTileColumns() {
		return this.mTileColumns;
	}

	public int getTileRows() {
		return this.mTileRows;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public ArrayList<TMXLayer> getTMXLayers() {
		return this.mTMXLayers;
	}

	public ArrayList<TMXObjectGroup> getTMXObjectGroups() {
		return this.mTMXObjectGroups;
	}
}
