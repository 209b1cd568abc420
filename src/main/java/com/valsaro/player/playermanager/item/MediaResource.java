/*
 * Holds one playable address together with its stream type, definition and source type. It maps
 * that combination to a numeric player support value.
 */
package com.valsaro.player.playermanager.item;

import com.valsaro.player.lib.SecPathManager;
import com.valsaro.player.util.Logger;

/**
 * 媒体资源：流类型、清晰度、来源类型和地址
 */
public class MediaResource {

	/** 流类型 */
	public StreamType	streamType;
	/** 清晰度类型 */
	public Definition	definition;
	/** 来源类型 */
	public SourceType	sourceType;
	/** 地址uri  */
	public String		uri;

	public MediaResource(StreamType streamType, Definition definition, SourceType sourceType,
						 String uri) {
		this.streamType = streamType;
		this.definition = definition;
		this.sourceType = sourceType;
		this.uri = uri;
	}

	/**
	 * 获得该播放来源支持的播放器类型
	 * @return 支持类型 int
	 */
	public int getSupportType() {
		// The checks run in order: 3 for any MULTI_NET source, 0 when SecPathManager reports no
		// support or the stream is MUSIC or UNCERTAINTY, 1 for M3U8 and MPEG4, and 2 otherwise.
		int ret = 0;
		if (sourceType == SourceType.MULTI_NET) {
			ret = 3;
			return ret;
		}
		if (!SecPathManager.getInstance().isSupported()) {
			Logger.info("MediaResource", "Can not support sohuplayer, so return 'SUPPORT_BY_SYSTEM'");
			return ret;
		}

		if (streamType == StreamType.MUSIC) {
			return ret;
		} else if (streamType == StreamType.UNCERTAINTY) {
			return ret;
		} else if (streamType == StreamType.M3U8 || StreamType.MPEG4 == streamType) {
			ret = 1;
		} else {
			// StreamType has only the four values tested above, so this branch is reached only
			// when streamType is null.
			ret = 2;
		}
		return ret;
	}

	/**
	 * @return MediaResource
	 */
	public MediaResource copy() {
		// All fields are enums or a String, so the copy shares nothing mutable.
		return new MediaResource(streamType, definition, sourceType, uri);
	}

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("uri:").append(uri).append("|");
		sb.append("streamType:").append(streamType).append("|");
		sb.append("definition:").append(definition).append("|");
		sb.append("fileType:").append(sourceType);
		return sb.toString();
	}
}
