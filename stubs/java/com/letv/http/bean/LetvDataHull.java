package com.letv.http.bean;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * the outcome of one request, its parsed bean, the kind of outcome, the text received and the
 * error code the response carried.
 */
public class LetvDataHull<T> {

    /** Kinds of outcome. */
    public interface DataType {
        int CONNECTION_FAIL = 257;
        int DATA_IS_NULL = 258;
        /** complete data */
        int DATA_IS_INTEGRITY = 259;
        int DATA_CAN_NOT_PARSE = 260;
        int DATA_NO_UPDATE = 261;
    }

    private T dataEntity;
    private int dataType;
    private String sourceData;
    private int errMsg;

    public T getDataEntity() {
        return dataEntity;
    }

    public void setDataEntity(T dataEntity) {
        this.dataEntity = dataEntity;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }

    public int getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(int errMsg) {
        this.errMsg = errMsg;
    }
}
