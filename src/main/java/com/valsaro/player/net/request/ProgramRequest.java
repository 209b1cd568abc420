package com.valsaro.player.net.request;

import android.content.Context;

import com.valsaro.player.net.entity.ProgramInfo;

/**
 * 合集（专辑）信息
 */
public class ProgramRequest extends BaseRequest<ProgramInfo> {

	public ProgramRequest(Context context, long albumId) {
		super(context, "/album/info", ProgramInfo.class);
		param("aid", albumId);
	}

	public ProgramInfo execute() {
		return fetch();
	}
}
