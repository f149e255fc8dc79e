/*
 * Four side identifiers: left, right, top and bottom.
 */
package com.renvenex.games.supertrollfacebros.constants;

public enum EnemySensors {
	LEFT, RIGHT, TOP, BOTTOM
}
