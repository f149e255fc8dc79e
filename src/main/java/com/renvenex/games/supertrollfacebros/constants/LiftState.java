/*
 * Four direction states: down, up, left and right.
 */
package com.renvenex.games.supertrollfacebros.constants;

public enum LiftState {
	DOWN, UP, LEFT, RIGHT
}
