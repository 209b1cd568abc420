package com.jalvobex.event;

/**
 * 离线缓存数量变化
 */
public class CacheCountEvent {
}
