package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's DrawType, a hint for how often vertex data changes.
 */
public enum DrawType {
	/**
	 * Only DYNAMIC here; AndEngine also has STATIC and STREAM.
	 */
	DYNAMIC
}
