package com.jalvobex.event;

/**
 * 电影下载完成，eid 为下载的剧集 id（电影的 eid 与 gid 相同）
 */
public class MovieEvent {
    public String eid;
}
