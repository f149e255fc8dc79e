/*
 * Movement and shooting commands. The key handlers send the move values and STOP to the player.
 */
package com.renvenex.games.supertrollfacebros.constants;

public enum Action {
	MOVELEFT, MOVERIGHT, STOP, SHOOTRIGHT, SHOOTLEFT, MOVEBOTTOM, MOVETOP
}
