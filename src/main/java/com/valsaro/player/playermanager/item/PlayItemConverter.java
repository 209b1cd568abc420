/*
 * Maps between PlayItem objects and the API builder type. fromBuilder picks a concrete subclass
 * from the builder's type code and copies builder fields through chained setters. toBuilder
 * delegates to the item's own toBuilder. The list forms apply these element by element and return
 * null for a null list.
 */
package com.valsaro.player.playermanager.item;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.ArrayList;

public class PlayItemConverter {
	
	public static SohuPlayerItemBuilder toBuilder(PlayItem item) {
		return item == null ? null : item.toBuilder();
	}

	public static PlayItem fromBuilder(SohuPlayerItemBuilder builder) {
		if (builder == null) {
			return null;
		}

		PlayItem item = null;
		// Type codes 3 and 4 give ValsaRoItem, 1 gives DownloadVideoItem, 2 and 6 give
		// UriPlayItem, and 5 gives PlayItem2; any other code leaves item null. Each branch copies
		// a different subset of builder fields.
		switch (builder.getType()) {
		case 3:
		case 4:
			item = new ValsaRoItem(builder.getId(), builder.getTvId(), builder.getUri()).setTitle3(builder.title).setPoster2(builder.poster)
					.setSummary2(builder.summary).setTaskInfoId(builder.channeled).setReserved2(builder.reserved);
			break;
		case 1:
			item = new DownloadVideoItem(builder.getId(), builder.getTaskInfoId(), builder.getContext()).setTitle2(builder.title)
					.setStartPosition2(builder.startPosition).setPoster2(builder.poster).setReserved2(builder.reserved).setTaskInfoId(builder.channeled);
			break;
		case 2:
		case 6:
			item = new UriPlayItem(builder.getId(), builder.getUri()).setTitle2(builder.title)
					.setStartPosition2(builder.startPosition).setPoster2(builder.poster).setSummary2(builder.summary).setReserved2(builder.reserved)
					.setTaskInfoId(builder.channeled);
			break;
		case 5:
			item = new PlayItem2(builder.getId(), builder.getAid(), builder.getVid(), builder.getSite()).setStartPosition2(builder.startPosition)
					.setPoster2(builder.poster).setTaskInfoId(builder.channeled).setSummary2(builder.summary)
					.setReserved2(builder.reserved).setExtraParams(builder.getPartnerAdParams());
			break;
		}

		return item;
	}

	public static ArrayList<PlayItem> fromBuilders(ArrayList<SohuPlayerItemBuilder> builders) {
		if (builders == null) {
			return null;
		}
		
		ArrayList<PlayItem> items = new ArrayList<PlayItem>();
		for (SohuPlayerItemBuilder builder : builders) {
			PlayItem item = fromBuilder(builder);
			// Builders with unmapped types are dropped, so output indexes need not match input
			// indexes.
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}
	
	public static ArrayList<SohuPlayerItemBuilder> toBuilders(ArrayList<PlayItem> items) {
		if (items == null) {
			return null;
		}
		
		ArrayList<SohuPlayerItemBuilder> builders = new ArrayList<SohuPlayerItemBuilder>();
		for (PlayItem item : items) {
			// Elements must be non-null, since each is dereferenced directly.
			builders.add(item.toBuilder());
		}
		return builders;
	}

}
