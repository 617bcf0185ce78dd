/*
 * Base for response wrappers: it keeps untyped data, total, msg and status, and converts data into
 * the subclass's type T lazily. JXData serializes the raw Object back to JSON with Gson, then
 * reads it with the Type from getType and caches the result.
 */
package com.example.moliao.model.moliao;

import com.google.gson.stream.JsonReader;

import com.google.gson.Gson;

import app.log.Logger;

import android.text.TextUtils;

import java.io.StringReader;
import java.lang.reflect.Type;

public abstract class BaseEntity<T> {

    /**
     * Untyped payload: getData converts it, while gteDataObj returns it unchanged.
     */
    private Object data;
    private Object total;
    private String msg;
    private int status;

    /**
     * sureData and isHasJX form a one-shot cache. The flag is set after the first JXData call even
     * when parsing was skipped or failed, so later calls return the same value without retrying,
     * and a later setDataObj no longer affects getData.
     */
    private T sureData = null;
    private boolean isHasJX = false;

    public abstract Type getType();


    private T JXData(Type type) {
        if (isHasJX)
            return sureData;
        if (data != null) {
            try {
                Gson jsonParser = new Gson();
                String json = jsonParser.toJson(data);
                JsonReader jsonReader = new JsonReader(new StringReader(json));
                // Parsing is skipped for empty JSON or "[]", so an empty-array payload makes
                // getData return null rather than an empty list.
                if (!TextUtils.isEmpty(json) && !json.equals("[]"))
                    if (type != null)
                        sureData = jsonParser.fromJson(jsonReader, type);
                    else
                        Logger.warn("解析type不能为空！");
            } catch (Exception e) {
                // A parse exception is logged and swallowed, leaving sureData as it was; that is
                // null unless setData ran earlier.
                Logger.error(e);
            }
        }
        isHasJX = true;
        return sureData;
    }

    public T getData() {
        return JXData(getType());
    }

    public String getMsg() {
        // A null msg is returned as "", so callers can show it without a null check.
        return msg == null ? "" : msg;
    }

    public int getStatus() {
        return status;
    }

    public Object getTotal() {
        return total;
    }

    public Object gteDataObj() {
        return data;
    }

    public boolean isSuccess() {
        // Only status 200 counts as success; any other code, including 0 when status was never
        // set, is a failure.
        return status == 200;
    }

    /**
     * Writes the cache directly. If getData has not run yet and the raw data is non-null, the
     * first getData re-parses and overwrites this value.
     */
    public void setData(T data) {
        this.sureData = data;
    }

    public void setDataObj(Object object) {
        this.data = object;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(Object total) {
        this.total = total;
    }
}
