package com.letv.http.impl;

import com.letv.http.LetvHttpJavaHandler;
import com.letv.http.bean.LetvDataHull;
import com.letv.http.parse.LetvMainParser;

import org.json.JSONException;

import java.io.IOException;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * sends one request and parses its answer into a hull (259 = complete data).
 */
public class LetvHttpTool<T, D, P extends LetvHttpBaseParameter<T, D, ?>> {

    public LetvDataHull<T> requsetData(P params) {
        LetvDataHull<T> hull = new LetvDataHull<T>();
        String source;
        try {
            source = new LetvHttpJavaHandler().doGet(params);
        } catch (IOException e) {
            hull.setDataType(LetvDataHull.DataType.CONNECTION_FAIL);
            return hull;
        }
        hull.setSourceData(source);
        LetvMainParser<T, D> parser = params.getParser();
        if (source == null || source.length() == 0 || parser == null) {
            hull.setDataType(LetvDataHull.DataType.DATA_IS_NULL);
            return hull;
        }
        try {
            T entity = parser.initialParse(source);
            hull.setErrMsg(parser.getErrorMsg());
            hull.setDataEntity(entity);
            hull.setDataType(entity == null ? LetvDataHull.DataType.DATA_IS_NULL : LetvDataHull.DataType.DATA_IS_INTEGRITY);
        } catch (JSONException e) {
            hull.setDataType(LetvDataHull.DataType.DATA_CAN_NOT_PARSE);
        }
        return hull;
    }
}
