/*
 * Stand-in for the mykar framework: describes one request (relative url, params, answer type,
 * method 0 = GET, 1 = POST) and receives its answer on the main thread.
 */
package com.mykar.framework.core.model;

import com.mykar.framework.network.ajax.callback.AjaxStatus;

import org.json.JSONObject;

import java.util.Map;

public abstract class ModelCallback {

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private String url;
    private Map<String, ?> params;
    private Class<?> type = JSONObject.class;
    private int method = METHOD_GET;

    public ModelCallback url(String url) {
        this.url = url;
        return this;
    }

    public ModelCallback params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public ModelCallback type(Class<?> type) {
        this.type = type;
        return this;
    }

    public ModelCallback method(int method) {
        this.method = method;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, ?> getParams() {
        return params;
    }

    public int getMethod() {
        return method;
    }

    public abstract void callback(String url, JSONObject jo, AjaxStatus status);
}
