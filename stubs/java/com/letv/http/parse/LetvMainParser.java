package com.letv.http.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the partner SDK's HTTP library (com.letv.http), which no Maven registry serves:
 * turns the text of a response into a bean. canParse checks the text, getData takes the part to
 * parse (D), parse builds the bean. The null-tolerant helpers read one field each.
 */
public abstract class LetvMainParser<T, D> {

    /** Error code the response carried (0 = none); set by canParse/getData. */
    private int errorMsg;

    protected abstract boolean canParse(String data);

    protected abstract D getData(String data) throws JSONException;

    public abstract T parse(D data) throws JSONException;

    /** canParse, getData and parse in turn; null when the text can't be parsed. */
    public T initialParse(String data) throws JSONException {
        errorMsg = 0;
        if (!canParse(data)) {
            return null;
        }
        D d = getData(data);
        return d == null ? null : parse(d);
    }

    public int getErrorMsg() {
        return errorMsg;
    }

    protected void setErrorMsg(int errorMsg) {
        this.errorMsg = errorMsg;
    }

    protected boolean has(JSONObject object, String name) {
        return object != null && object.has(name) && !object.isNull(name);
    }

    protected int getInt(JSONObject object, String name) {
        return object == null ? 0 : object.optInt(name);
    }

    protected long getLong(JSONObject object, String name) {
        return object == null ? 0 : object.optLong(name);
    }

    protected float getFloat(JSONObject object, String name) {
        return object == null ? 0 : (float) object.optDouble(name, 0);
    }

    protected String getString(JSONObject object, String name) {
        return has(object, name) ? object.optString(name) : null;
    }

    protected JSONObject getJSONObject(JSONObject object, String name) {
        return object == null ? null : object.optJSONObject(name);
    }

    protected JSONArray getJSONArray(JSONObject object, String name) {
        return object == null ? null : object.optJSONArray(name);
    }

    protected JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }
}
