/*
 * ArrayList of PlayResult entries, filled by addUri, ordered by sort and queried by definition.
 * getByDefinition records its pick in selected, which getSelected returns later. selected is null
 * until the first lookup and is not changed by add or sort.
 */
package com.valsaro.player.playermanager.item;

import android.text.TextUtils;

import com.valsaro.player.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResultList extends ArrayList<PlayResult> {

	private PlayResult selected = null;

	public ResultList() {
		super();
	}

	public PlayResult getSelected() {
		return selected;
	}

	public List<Definition> getDefinitions() {
		// Distinct definitions in first-seen order, with duplicates detected by equals through
		// contains.
		List<Definition> definitions = new ArrayList<Definition>();

		for (PlayResult result : this) {
			if (!definitions.contains(result.resource.definition)) {
				definitions.add(result.resource.definition);
			}
		}

		return definitions;
	}

	/**
	 * 按清晰度选择项目。如果没有指定的清晰度，则选择HIGH清晰度；如果连HIGH也没有，则选择列表中最后一个
	 * 
	 * @param def
	 */
	public PlayResult getByDefinition(Definition def) {
		Logger.info("ResultList", "getResultByDefinition:size=" + size());
		for (PlayResult result : this) {
			// Matches by identity. For example, after sort with definitions A, B, C, none being
			// def or HIGH, the C entry is chosen as the last one, which is the greatest definition
			// in compareTo order.
			if (result.resource.definition == def) {
				selected = result;
				return selected;
			}
		}

		for (PlayResult result : this) {
			if (result.resource.definition == Definition.HIGH) {
				selected = result;
				return selected;
			}
		}

		if (size() > 0) {
			selected = get(size() - 1);
		} else {
			// An empty list clears any earlier selection.
			selected = null;
		}
		return selected;
	}

	/**
	 * 添加uri资源至list末尾，根据supportType添加对应类型的结果。同时支持两种类型时，类型0先于类型1添加。
	 * 
	 * @param uri
	 * @param st
	 * @param def
	 * @param sourceType
	 */
	public void addUri(String uri, StreamType st, Definition def, SourceType sourceType) {
		if (TextUtils.isEmpty(uri)) {
			Logger.debug("ResultList", "TextUtils.isEmpty(uri)");
			return;
		}

		MediaResource ms = new MediaResource(st, def, sourceType, uri);

		// A support type of 3 adds nothing.
		if (ms.getSupportType() == 3) {
			Logger.debug("ResultList", "MediaResource.SUPPORT_BY_NONE");
			return;
		}

		Logger.info("ResultList", "add uri:" + uri);

		/* 同时支持两种类型时，每种类型各添加一项 */
		int sp = ms.getSupportType();

		if (sp == 0) {
			add(new PlayResult(0, ms));
			return;
		}

		if (sp == 1) {
			add(new PlayResult(1, ms));
			return;
		}

		// Any support type other than 0, 1 or 3 adds two entries that share the same
		// MediaResource.
		add(new PlayResult(0, ms));
		add(new PlayResult(1, ms));
	}

	public void sort() {
		Logger.info("ResultList", "before sort:");
		for (PlayResult result : this) {
			Logger.info("ResultList", "type:" + result.type + "|" + result.resource);
		}

		Comparator<PlayResult> comparator = new ResultComparator(this);
		// Collections.sort is stable, so entries equal on all three keys keep their insertion
		// order.
		Collections.sort(this, comparator);

		Logger.info("ResultList", "after sort:");
		for (PlayResult result : this) {
			Logger.info("ResultList", "type:" + result.type + "|" + result.resource);
		}

	}
}
