package com.fennelin.ecom.mads.statistics;

import java.util.Map;

/**
 * 统计数据表
 */
public interface StatisticStore {
    /**
     * 读取全部数据
     */
    Map<String, StatisticData> loadAll();

    /**
     * 清除全部数据
     */
    boolean clear();

    /**
     * 保存一条数据
     */
    boolean save(StatisticData statisticData);
    
    /**
     * 销毁StatisticStore
     */
    void destroy();
}
