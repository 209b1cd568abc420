package com.valsaro.player.util;

public class ArrayUtils {

	/**
	 * null 元素记为 0
	 */
	public static int[] toIntArray(Integer[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = values[i] == null ? 0 : values[i];
		}
		return result;
	}
}
