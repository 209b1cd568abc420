package com.fennelin.users.analysis.entity;

/**
 * 日志数据实体的标记接口
 */
public interface LogDataInterFace {
}
