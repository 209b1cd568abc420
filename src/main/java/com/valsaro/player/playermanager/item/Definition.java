package com.valsaro.player.playermanager.item;

/**
 * Quality rises from FLUENCY to ORIGINAL, and UNCERTAINTY marks an unknown definition.
 */
public enum Definition {
	/**流畅*/
	FLUENCY,
	/**高清*/
	HIGH,
	/**超清*/
	SUPER,
	/**原画*/
	ORIGINAL,
	/**清晰度类型未定*/
	UNCERTAINTY
}
