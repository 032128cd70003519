/*
 * Stand-in for the mykar framework: the base of every model. aq sends the requests; callback reads
 * an answer's envelope {"code": int, "msg": String, "data": {...}} into responStatus and dataJson and
 * tells the delegate about it.
 */
package com.mykar.framework.core.model;

import com.mykar.framework.network.ajax.AjaxQuery;

import org.json.JSONObject;

public class BaseModel {

    public static final int NETWORK_ERROR = -1;

    protected AjaxQuery aq = new AjaxQuery();
    protected ResponseStatus responStatus = new ResponseStatus();
    protected JSONObject dataJson = new JSONObject();

    public BaseModel() {
    }

    public void callback(String url, JSONObject jo, ModelDelegate delegate) {
        if (jo == null) {
            responStatus.code = NETWORK_ERROR;
            responStatus.message = "网络错误，请稍后再试";
            dataJson = new JSONObject();
        } else {
            responStatus.code = jo.optInt("code", NETWORK_ERROR);
            responStatus.message = jo.optString("msg");
            JSONObject data = jo.optJSONObject("data");
            dataJson = data != null ? data : new JSONObject();
        }
        if (delegate == null) {
            return;
        }
        delegate.onResponse(url);
        if (responStatus.code != 0) {
            delegate.onRequestError(url, responStatus.message, responStatus.code);
        }
    }
}
