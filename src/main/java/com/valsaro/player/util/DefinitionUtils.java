package com.valsaro.player.util;

import com.valsaro.player.playermanager.item.Definition;

/**
 * 清晰度与对外代码的换算：流畅 1，高清 2，超清 4，原画 8
 */
public class DefinitionUtils {

	public static int toCode(Definition definition) {
		if (definition == null) {
			return 0;
		}
		switch (definition) {
		case FLUENCY:
			return 1;
		case HIGH:
			return 2;
		case SUPER:
			return 4;
		case ORIGINAL:
			return 8;
		default:
			return 0;
		}
	}
}
