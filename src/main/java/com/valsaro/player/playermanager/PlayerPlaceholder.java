/*
 * Declares no fields or methods; it is an empty public class.
 */
package com.valsaro.player.playermanager;

public class PlayerPlaceholder {
}
