package com.valsaro.player.playermanager.item;

/**
 * MULTI_NET is the only type that MediaResource.getSupportType maps to 3 before any other check.
 */
public enum SourceType {
    /** 单网源播放 */
    SINGLE_NET,
    /** 多网源播放 */
    MULTI_NET,
    /** 本地下载 */
    DOWNLOADED,
    /** 直播 */
    LIVE,
    /** 本地缓存 */
    CACHED,
    /** 本地视频 */
    LOCAL,
    ;
}
