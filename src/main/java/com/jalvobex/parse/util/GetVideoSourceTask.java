/*
 * Sends its parameter map to VideoApi.getVideoSource and passes a VideoSourceCallback that wraps
 * this task, so the reply can reach playCallback. onDestory does nothing.
 */
package com.jalvobex.parse.util;

import com.jalvobex.api.VideoApi;

import java.util.Map;

public class GetVideoSourceTask implements ParseTaskInterface {

    public ParseVideoPlayUrlAbstract playCallback;
    public Map<String, String> paramsMap;

    public GetVideoSourceTask(ParseVideoPlayUrlAbstract callback, Map<String, String> paramsMap) {
        this.playCallback = callback;
        this.paramsMap = paramsMap;
    }

    @Override
    public void execute() {
        VideoApi.getVideoSource(paramsMap,new VideoSourceCallback(this));
    }

    @Override
    public void onDestory() {

    }


}
