package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Replacement for the AndEngine TMX extension's TMXLoader: reads a Tiled TMX map from the assets.
 * Tiles are not drawn, so tilesets and tile data are not read and the tile properties listener is
 * never called. A missing or malformed map throws TMXLoadException.
 */
public class TMXLoader {
	private final AssetManager mAssetManager;

	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager,
			final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager,
			final ITMXTilePropertiesListener pTMXTilePropertyListener) {
		this.mAssetManager = pAssetManager;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			return new TMXTiledMap(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (final IOException | ParserConfigurationException | SAXException | RuntimeException e) {
			throw new TMXLoadException(e);
		}
	}

	/**
	 * @return the attribute as a whole number; NumberFormatException when it is missing.
	 */
	static int getIntAttribute(final Element pElement, final String pName) {
		// A fractional value is rounded in this stub, so 12.5 gives 13; AndEngine's loader parses
		// these attributes as integers and fails on a fractional one.
		return Math.round(Float.parseFloat(pElement.getAttribute(pName)));
	}

	public interface ITMXTilePropertiesListener {
		public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer,
				final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties);
	}
}
