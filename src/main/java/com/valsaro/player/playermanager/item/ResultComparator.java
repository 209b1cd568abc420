/*
 * Comparator used by ResultList.sort to rank playback results. compare delegates to
 * compareResults, which returns at the first of three keys that differ.
 */
package com.valsaro.player.playermanager.item;

import java.util.Comparator;

class ResultComparator implements Comparator<PlayResult> {
	final ResultList resultList;

	ResultComparator(ResultList resultList) {
		this.resultList = resultList;
	}

	/*
	 * 先按definition排序，相同时按播放器类型升序，再相同时按streamType逆序
	 */
	public int compareResults(PlayResult pr1, PlayResult pr2) {
		
		int definitionResult = 0;
		/* 按definition排序 */
		definitionResult = pr1.resource.definition.compareTo(pr2.resource.definition);

		if (definitionResult != 0) {
			return definitionResult;
		}

		int mediaTypeResult = 0;

		/* 按播放器类型升序 */
		mediaTypeResult = pr1.type - pr2.type;

		// With player types 0 and 1 the difference is -1, so type 0 sorts first.
		if (mediaTypeResult != 0) {
			return mediaTypeResult;
		}

		/* 按streamType逆序 */
		int sourceTypeResult;

		// Swapped operands reverse the natural order, so the greater streamType sorts earlier.
		sourceTypeResult = pr2.resource.streamType.compareTo(pr1.resource.streamType);

		return sourceTypeResult;
	}

	@Override
	public int compare(PlayResult lhs, PlayResult rhs) {
		return compareResults(lhs, rhs);
	}

}
