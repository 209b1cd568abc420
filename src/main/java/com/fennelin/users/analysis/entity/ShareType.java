package com.fennelin.users.analysis.entity;

/**
 * 分享的格式
 */
enum ShareType {
    text, image, articles
}
