package com.valsaro.player;

/**
 * Stand-in for the player SDK's engine factory (not the real one): the default player is the
 * system-player type (0) of the stand-in Player.
 */
public class PlayerFactory {

	public static Player createPlayer() {
		return new Player(0);
	}
}
